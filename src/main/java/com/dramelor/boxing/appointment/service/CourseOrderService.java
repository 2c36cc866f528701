/*
 * Course ordering: createOrder posts to /course/order and sets a CourseOrderResult.
 * createMoneyOrder posts to a create_order path under a segment the caller chooses and sets a
 * CreateMoneyOrderResult. Each call overwrites the inherited result field before its request, so
 * the field belongs to the latest call.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.CreateMoneyOrderResult;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class CourseOrderService extends BaseService {


    /**
     * Segment values for createMoneyOrder: course_order gives /course_orders/create_order and
     * hot_videos gives /hot_videos/create_order.
     */
    public static final String course_order = "course_orders";
    public static final String hot_videos = "hot_videos";

    /**
     * INPUT
     */
    public static class CourseOrderParam extends BaseParam {
        public int id;
    }

    public static class CreateMoneyOrderParam extends BaseParam {
        /**
         * An id plus a payment_type int; this class defines no payment type codes.
         */
        public int id;
        public int payment_type;
    }

    /**
     * OUTPUT
     */
    public static class CourseOrderResult extends BaseResult {
        /**
         * Order record set by createOrder: ids are ints, times and money amounts are strings, club
         * coordinates are doubles and boxer_gender is a boolean.
         */
        public int id;
        public int status;
        public int boxer;
        public String boxer_avatar;
        public int club;
        public String order_time;
        public String course_duration;
        public String finish_time;
        public String pay_order;
        public String order_number;
        public boolean boxer_gender;
        public String boxer_name;
        public int confirm_status;
        public String boxer_confirm_time;
        public String user_confirm_time;
        public String course_name;
        public String course_price;
        public String amount;
        public String course_validity;
        public int course;
        public int user;
        public int club_id;
        public String club_name;
        public String club_address;
        public int boxer_id;
        public double club_latitude;
        public double club_longitude;
        public String pay_time;
    }

    public void createOrder(Listener listener) {
        String api = "/course/order";
        result = new CourseOrderResult();
        super.postWithApi(api, listener);
    }

    public void createMoneyOrder(Listener listener,String string) {
        // string is used verbatim as the first path segment, so Java string concatenation turns
        // null into /null/create_order.
        String api = "/" + string + "/create_order";
        result = new CreateMoneyOrderResult();
        super.postWithApi(api, listener);
    }

}

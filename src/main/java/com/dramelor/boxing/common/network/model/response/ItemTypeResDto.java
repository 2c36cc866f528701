/*
 * Models the items a league match offers, in two levels: each item lists its weight classes as
 * SubListBean entries with whole-kilogram bounds.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * The items of a league match that can be applied for, each with its weight classes.
 */
public class ItemTypeResDto {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One item; persons above 1 means it is fought with a partner.
     */
    public static class ListBean {

        private int id; // 项目id
        private String itemName; // 项目名称
        /**
         * 1 means a solo item; any higher value means a partner is needed as well.
         */
        private int persons; // 参赛人数
        /**
         * May be null or empty for an item without weight classes, so check it before iterating.
         */
        private List<SubListBean> subList; // 体重级别

        public int getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }

        public int getPersons() {
            return persons;
        }

        public List<SubListBean> getSubList() {
            return subList;
        }

        /**
         * One weight class of an item, in kg.
         */
        public static class SubListBean {

            private int id; // 级别id
            /**
             * The bounds are whole kilograms: in a class from 60 to 65, a weight of 62.5 falls
             * inside, while 65 itself depends on how the bounds are compared.
             */
            private int minWeight; // 最小体重
            private int maxWeight; // 最大体重

            public int getId() {
                return id;
            }

            public int getMinWeight() {
                return minWeight;
            }

            public int getMaxWeight() {
                return maxWeight;
            }
        }
    }
}

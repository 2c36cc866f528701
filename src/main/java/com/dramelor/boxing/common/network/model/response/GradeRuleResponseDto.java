/*
 * Holds the grade rule reply as a list of grade configs, each with an id, a name, a detail string
 * and two integer values for activity and experience. The classes only store what the deserializer
 * writes and compute nothing.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

public class GradeRuleResponseDto {

    private List<GradeConfigListBean> gradeConfigList;

    public List<GradeConfigListBean> getGradeConfigList() {
        // Returns null, not an empty list, when the reply omits the list.
        return gradeConfigList;
    }

    public void setGradeConfigList(List<GradeConfigListBean> gradeConfigList) {
        this.gradeConfigList = gradeConfigList;
    }

    /**
     * The int fields default to 0 when the reply leaves them out.
     */
    public static class GradeConfigListBean {

        private int activityValue;
        private String detial;
        private int expValue;
        private int id;
        private String name;

        public int getActivityValue() {
            return activityValue;
        }

        public void setActivityValue(int activityValue) {
            this.activityValue = activityValue;
        }

        public String getDetial() {
            return detial;
        }

        public void setDetial(String detial) {
            this.detial = detial;
        }

        public int getExpValue() {
            return expValue;
        }

        public void setExpValue(int expValue) {
            this.expValue = expValue;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

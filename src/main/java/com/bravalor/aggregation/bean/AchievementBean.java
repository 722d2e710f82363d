/*
 * Holds a parsed performance-summary response. The data holds day, week and month totals, and each
 * period carries income, order count and fee as strings.
 */
package com.bravalor.aggregation.bean;

public class AchievementBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Day, week and month use three separate classes with identical fields, so a field change
         * must be made in all three.
         */
        private DayBean day;
        private WeekBean week;
        private MonthBean month;

        public DayBean getDay() {
            return day;
        }

        public WeekBean getWeek() {
            return week;
        }

        public MonthBean getMonth() {
            return month;
        }

        public static class DayBean {
            /**
             * All three totals are strings, so, for example, summing income across periods needs
             * each value parsed first.
             */
            private String total_income;
            private String total_order_num;
            private String total_fee;

            public String getTotal_income() {
                return total_income;
            }

            public String getTotal_order_num() {
                return total_order_num;
            }

            public String getTotal_fee() {
                return total_fee;
            }
        }

        /**
         * Same three string fields as DayBean, read from the week key.
         */
        public static class WeekBean {
            private String total_income;
            private String total_order_num;
            private String total_fee;

            public String getTotal_income() {
                return total_income;
            }

            public String getTotal_order_num() {
                return total_order_num;
            }

            public String getTotal_fee() {
                return total_fee;
            }
        }

        /**
         * Same three string fields as DayBean, read from the month key. Any of day, week or month
         * is null if the JSON omits it.
         */
        public static class MonthBean {
            private String total_income;
            private String total_order_num;
            private String total_fee;

            public String getTotal_income() {
                return total_income;
            }

            public String getTotal_order_num() {
                return total_order_num;
            }

            public String getTotal_fee() {
                return total_fee;
            }
        }
    }
}

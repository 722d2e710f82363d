/*
 * Models a station-list response: a code and message plus a list of stations. Each station has an
 * id, name, logo, address, coordinates and distance as strings, plus a list of price entries. Each
 * price entry names a grade, gives three price strings and lists its gun numbers. Only getters
 * exist, so values arrive by reflective JSON deserialization. Fields absent from the JSON stay
 * null.
 */
package com.bravalor.aggregation.cheer.bean;

import java.io.Serializable;
import java.util.List;

public class QueryGasListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String gasId;
        private String gasName;
        private String gasLogoBig;
        private String gasAddress;
        /**
         * Longitude, latitude and distance are strings, so they must be parsed before any
         * arithmetic.
         */
        private String gasAddressLongitude;
        private String gasAddressLatitude;
        private String distance;
        /**
         * Null when the response leaves it out, as can be the gunNos list below.
         */
        private List<OilPriceListBean> oilPriceList;

        public String getGasId() {
            return gasId;
        }

        public String getGasName() {
            return gasName;
        }

        public String getGasLogoBig() {
            return gasLogoBig;
        }

        public String getGasAddress() {
            return gasAddress;
        }

        public String getGasAddressLongitude() {
            return gasAddressLongitude;
        }

        public String getGasAddressLatitude() {
            return gasAddressLatitude;
        }

        public String getDistance() {
            return distance;
        }

        public List<OilPriceListBean> getOilPriceList() {
            return oilPriceList;
        }

        /**
         * Implementing Serializable, together with GunNosBean, lets a price entry go through Java
         * serialization. Putting it into an Intent or Bundle needs this; the station and response
         * classes do not implement it.
         */
        public static class OilPriceListBean implements Serializable {
            private String oilName;
            private String priceYfq;
            private String priceOfficial;
            private String priceGun;
            private List<GunNosBean> gunNos;

            public String getOilName() {
                return oilName;
            }

            public String getPriceYfq() {
                return priceYfq;
            }

            public String getPriceOfficial() {
                return priceOfficial;
            }

            public String getPriceGun() {
                return priceGun;
            }

            public List<GunNosBean> getGunNos() {
                return gunNos;
            }

            /**
             * A single gun number, kept as a string.
             */
            public static class GunNosBean implements Serializable {
                private String gunNo;

                public String getGunNo() {
                    return gunNo;
                }
            }
        }
    }
}

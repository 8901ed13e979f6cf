/*
 * Holds payment parameters for up to three routes: a WeChat block with an app id and request
 * fields, an Alipay block with one order string, and a web URL. Every level is Parcelable and
 * nests the next level with writeParcelable and readParcelable, so the whole tree can be put into
 * an Intent or Bundle and rebuilt in one call. Any block may be null. A null child is written as a
 * null marker and read back as null, so readers must check which route is filled before using it.
 */
package com.velberen.supertesco.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PayActivity needs to pay by WeChat, Alipay or a web page.
 */
public class GetPayAppData implements Parcelable {
    /**
     * A single object despite its name, and it may be null.
     */
    private ListBean list;

    public GetPayAppData() {
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Returns 0 because no nested block holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the child's class name before its fields so readParcelable can
        // find ListBean.CREATOR. A null list is written as a null marker.
        dest.writeParcelable(list, flags);
    }

    protected GetPayAppData(Parcel in) {
        // The class loader passed here resolves the class name that writeParcelable stored, so it
        // must be able to load ListBean.
        list = in.readParcelable(ListBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel through this field when a GetPayAppData is read from a
     * Parcel, for example when it is taken out of Intent extras.
     */
    public static final Creator<GetPayAppData> CREATOR = new Creator<GetPayAppData>() {
        @Override
        public GetPayAppData createFromParcel(Parcel source) {
            return new GetPayAppData(source);
        }

        @Override
        public GetPayAppData[] newArray(int size) {
            return new GetPayAppData[size];
        }
    };

    /**
     * Each of the three fields describes one payment route. Nothing here checks how many are set,
     * so none, one or all three may be present.
     */
    public static class ListBean implements Parcelable {
        private DataWechatBean data_wechat;
        private DataAlipayBean data_alipay;
        private String data_weburl;

        public ListBean() {
        }

        public DataWechatBean getData_wechat() {
            return data_wechat;
        }

        public void setData_wechat(DataWechatBean data_wechat) {
            this.data_wechat = data_wechat;
        }

        public DataAlipayBean getData_alipay() {
            return data_alipay;
        }

        public void setData_alipay(DataAlipayBean data_alipay) {
            this.data_alipay = data_alipay;
        }

        public String getData_weburl() {
            return data_weburl;
        }

        public void setData_weburl(String data_weburl) {
            this.data_weburl = data_weburl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order matters: the WeChat block, then the Alipay block, then the URL string.
            // ListBean(Parcel) reads the same three values in the same order.
            dest.writeParcelable(data_wechat, flags);
            dest.writeParcelable(data_alipay, flags);
            dest.writeString(data_weburl);
        }

        /**
         * Reads each nested block with that block's own class loader, mirroring writeToParcel. A
         * block written as null comes back null.
         */
        protected ListBean(Parcel in) {
            data_wechat = in.readParcelable(DataWechatBean.class.getClassLoader());
            data_alipay = in.readParcelable(DataAlipayBean.class.getClassLoader());
            data_weburl = in.readString();
        }

        /**
         * GetPayAppData(Parcel) finds this through readParcelable, using the class name written
         * before ListBean's fields.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        /**
         * The WeChat route: an app id plus a nested block of request fields.
         */
        public static class DataWechatBean implements Parcelable {
            private String appid;
            private WechatDataBean wechat_data;

            public DataWechatBean() {
            }

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public WechatDataBean getWechat_data() {
                return wechat_data;
            }

            public void setWechat_data(WechatDataBean wechat_data) {
                this.wechat_data = wechat_data;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // appid goes first as a plain string, then the nested block with its class name.
                // DataWechatBean(Parcel) must read them in this order.
                dest.writeString(appid);
                dest.writeParcelable(wechat_data, flags);
            }

            protected DataWechatBean(Parcel in) {
                appid = in.readString();
                wechat_data = in.readParcelable(WechatDataBean.class.getClassLoader());
            }

            /**
             * ListBean(Parcel) finds this through readParcelable from the stored class name.
             */
            public static final Creator<DataWechatBean> CREATOR = new Creator<DataWechatBean>() {
                @Override
                public DataWechatBean createFromParcel(Parcel source) {
                    return new DataWechatBean(source);
                }

                @Override
                public DataWechatBean[] newArray(int size) {
                    return new DataWechatBean[size];
                }
            };

            /**
             * Five request fields, all strings passed through untouched. timestamp is also kept as
             * a string, so no numeric conversion happens here.
             */
            public static class WechatDataBean implements Parcelable {
                private String partnerid;
                private String prepayid;
                private String noncestr;
                private String timestamp;
                private String sign;

                public WechatDataBean() {
                }

                public String getPartnerid() {
                    return partnerid;
                }

                public void setPartnerid(String partnerid) {
                    this.partnerid = partnerid;
                }

                public String getPrepayid() {
                    return prepayid;
                }

                public void setPrepayid(String prepayid) {
                    this.prepayid = prepayid;
                }

                public String getNoncestr() {
                    return noncestr;
                }

                public void setNoncestr(String noncestr) {
                    this.noncestr = noncestr;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public void setTimestamp(String timestamp) {
                    this.timestamp = timestamp;
                }

                public String getSign() {
                    return sign;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes five strings in a fixed order: partnerid, prepayid, noncestr,
                    // timestamp, sign. WechatDataBean(Parcel) reads them back in the same order.
                    dest.writeString(partnerid);
                    dest.writeString(prepayid);
                    dest.writeString(noncestr);
                    dest.writeString(timestamp);
                    dest.writeString(sign);
                }

                /**
                 * Reads the five strings back in the order they were written. A string written as
                 * null stays null.
                 */
                protected WechatDataBean(Parcel in) {
                    partnerid = in.readString();
                    prepayid = in.readString();
                    noncestr = in.readString();
                    timestamp = in.readString();
                    sign = in.readString();
                }

                /**
                 * DataWechatBean(Parcel) finds this through readParcelable.
                 */
                public static final Creator<WechatDataBean> CREATOR = new Creator<WechatDataBean>() {
                    @Override
                    public WechatDataBean createFromParcel(Parcel source) {
                        return new WechatDataBean(source);
                    }

                    @Override
                    public WechatDataBean[] newArray(int size) {
                        return new WechatDataBean[size];
                    }
                };
            }
        }

        /**
         * The Alipay route, which carries one nested block holding a single order string.
         */
        public static class DataAlipayBean implements Parcelable {
            private AlipayDataBean alipay_data;

            public DataAlipayBean() {
            }

            public AlipayDataBean getAlipay_data() {
                return alipay_data;
            }

            public void setAlipay_data(AlipayDataBean alipay_data) {
                this.alipay_data = alipay_data;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The only field. It is written with its class name so readParcelable can find
                // AlipayDataBean.CREATOR.
                dest.writeParcelable(alipay_data, flags);
            }

            protected DataAlipayBean(Parcel in) {
                alipay_data = in.readParcelable(AlipayDataBean.class.getClassLoader());
            }

            public static final Creator<DataAlipayBean> CREATOR = new Creator<DataAlipayBean>() {
                @Override
                public DataAlipayBean createFromParcel(Parcel source) {
                    return new DataAlipayBean(source);
                }

                @Override
                public DataAlipayBean[] newArray(int size) {
                    return new DataAlipayBean[size];
                }
            };

            /**
             * orderStr is held as one string; this class neither splits nor checks it.
             */
            public static class AlipayDataBean implements Parcelable {
                private String orderStr;

                public AlipayDataBean() {
                }

                public String getOrderStr() {
                    return orderStr;
                }

                public void setOrderStr(String orderStr) {
                    this.orderStr = orderStr;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // One string out and one string in. AlipayDataBean(Parcel) reads it with
                    // readString at the same position.
                    dest.writeString(orderStr);
                }

                protected AlipayDataBean(Parcel in) {
                    orderStr = in.readString();
                }

                /**
                 * DataAlipayBean(Parcel) uses this through readParcelable to rebuild the block.
                 */
                public static final Creator<AlipayDataBean> CREATOR = new Creator<AlipayDataBean>() {
                    @Override
                    public AlipayDataBean createFromParcel(Parcel source) {
                        return new AlipayDataBean(source);
                    }

                    @Override
                    public AlipayDataBean[] newArray(int size) {
                        return new AlipayDataBean[size];
                    }
                };
            }
        }
    }
}

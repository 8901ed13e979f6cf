/*
 * Holds the payload of a custom chat message for one shopping-list order. It stores everything as
 * strings: order id, remark, preview and payment URLs, the sender as a JSON string, a dataview
 * JSON string, a button label and a title. The OrderBillInfo constructor fills it from a fetched
 * order. MyCustomizeMessage turns it into JSON bytes for sending and back on receipt, while the
 * Parcelable code carries it between Android components. Two nested Parcelable beans hold a
 * result/total pair and a user's id, name and portrait; UserBean is the one that becomes the user
 * string.
 */
package com.velberen.supertesco.plugin;

import android.os.Parcel;
import android.os.Parcelable;

import com.velberen.supertesco.modle.OrderBillInfo;
import com.google.gson.Gson;

/**
 * 自定义消息bean
 */
public class MyCustomizeBean implements Parcelable {
    /**
     * JSON text rather than an object; the OrderBillInfo constructor sets it to "{}", while the
     * setter, the parcel and JSON decoding copy whatever string arrives.
     */
    private String dataview;
    private String remark;//备注
    private String orderid;
    private String viewUrl;//订单预览路径
    private String payUrl;//订单支付路径
    /**
     * Gson JSON of a UserBean, or "{}" when no sender was given.
     */
    private String user;//订单所属者

    public static class DataviewBean implements Parcelable {

        private int result;
        private int totalCount;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.result);
            dest.writeInt(this.totalCount);
        }

        public DataviewBean() {
        }

        protected DataviewBean(Parcel in) {
            this.result = in.readInt();
            this.totalCount = in.readInt();
        }

        public static final Creator<DataviewBean> CREATOR = new Creator<DataviewBean>() {
            @Override
            public DataviewBean createFromParcel(Parcel source) {
                return new DataviewBean(source);
            }

            @Override
            public DataviewBean[] newArray(int size) {
                return new DataviewBean[size];
            }
        };
    }

    public static class UserBean implements Parcelable {

        private String id;
        private String name;
        private String portrait;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.portrait);
        }

        public UserBean() {
        }

        /**
         * The argument order is name, portrait, id, unlike the field and parcel order of id, name,
         * portrait; swapping arguments at a call site silently mixes the values.
         */
        public UserBean(String name, String portrait, String id) {
            this.name = name;
            this.portrait = portrait;
            this.id = id;
        }

        protected UserBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.portrait = in.readString();
        }

        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    public MyCustomizeBean() {
    }

    /**
     * Walks info.getList().getData() down to the order and the rongcloud data, so each of those
     * must be non-null or a NullPointerException is thrown. A null userBean gives user "{}", and
     * title and btnname keep their defaults.
     */
    public MyCustomizeBean(OrderBillInfo info, UserBean userBean) {
        dataview = "{}";
        //数据准备
        this.orderid = info.getList().getData().getOrder().getOrderid();
        this.payUrl = info.getList().getData().getRongcloudData().getPayUrl();
        this.remark = info.getList().getData().getRongcloudData().getRemark();
        this.viewUrl = info.getList().getData().getRongcloudData().getViewUrl();
        if (userBean != null)
            this.user = new Gson().toJson(userBean);
        else this.user = "{}";
    }

    /**
     * Maps a null label, as after setBtnname(null) or a parcel without one, to "" so callers get
     * an empty string instead of null.
     */
    public String getBtnname() {
        if (btnname == null) return "";
        return btnname;
    }

    public void setBtnname(String btnname) {
        this.btnname = btnname;
    }

    /**
     * Package-private and initialised with a default; the OrderBillInfo constructor leaves it as
     * is, so sent messages carry this label unless setBtnname is called.
     */
    String btnname = "查看/编辑";

    public String getTitle() {
        if (title == null) return "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * MyCustomizeMessageItemProvider.getContentSummary reads this field directly, bypassing the
     * null-to-empty mapping of getTitle.
     */
    String title = "购物清单";

    public String getDataview() {
        return dataview;
    }

    public void setDataview(String dataview) {
        this.dataview = dataview;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes btnname, title, remark, orderid, viewUrl, payUrl, dataview, user; the Parcel
        // constructor must read in exactly this order, otherwise values land in the wrong fields.
        dest.writeString(this.btnname);
        dest.writeString(this.title);
        dest.writeString(this.remark);
        dest.writeString(this.orderid);
        dest.writeString(this.viewUrl);
        dest.writeString(this.payUrl);
        dest.writeString(this.dataview);
        dest.writeString(this.user);
    }

    /**
     * No defaults are applied here, so a null btnname or title written to the parcel stays null
     * and only the getters turn it into "".
     */
    protected MyCustomizeBean(Parcel in) {
        this.btnname = in.readString();
        this.title = in.readString();
        this.remark = in.readString();
        this.orderid = in.readString();
        this.viewUrl = in.readString();
        this.payUrl = in.readString();
        this.dataview = in.readString();
        this.user = in.readString();
    }

    /**
     * Lets Android rebuild the bean through the protected constructor, as when
     * MyCustomizeMessage's Parcel constructor calls readParcelable.
     */
    public static final Parcelable.Creator<MyCustomizeBean> CREATOR = new Parcelable.Creator<MyCustomizeBean>() {
        @Override
        public MyCustomizeBean createFromParcel(Parcel source) {
            return new MyCustomizeBean(source);
        }

        @Override
        public MyCustomizeBean[] newArray(int size) {
            return new MyCustomizeBean[size];
        }
    };
}

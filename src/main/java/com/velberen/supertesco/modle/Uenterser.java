/*
 * Maps one page of user or shop records along with a total count, which is kept separately from
 * the size of list. Each record can be passed between Android components through Java
 * serialization or as a Parcelable. For the Parcelable path, writeToParcel and the Parcel
 * constructor move the eleven string fields and then the four item lists in one fixed order. The
 * framework rebuilds records through the static CREATOR.
 */
package com.velberen.supertesco.modle;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * A page of users/shops (GetUserList, shopfavorites, shophistorys).
 */
public class Uenterser {
    private List<ListBean> list;
    private int totalCount;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One user/shop. Sent both as Serializable and as Parcelable extras; the item lists
     * are parcelled as Serializable values.
     */
    public static class ListBean implements Serializable, Parcelable {
        private String userID;
        private String name;
        private String mobile;
        private String tel;
        private String info;
        private String address;
        private String content;
        private String content2;
        /** "" opens the native detail page, anything else opens WebActivity. */
        private String url;
        private String avatar;
        /** Any non-empty value means the shop is in the viewer's favourites. */
        private String isCollected;
        /**
         * Element types come from BaseInfo and UserLogIn.ListBean; changing one means changing the
         * matching class loader in the Parcel constructor too.
         */
        private List<BaseInfo.HonorListBean> honorList;
        private List<UserLogIn.ListBean.CaseListBean> caseList;
        private List<UserLogIn.ListBean.AboutListBean> aboutList;
        private List<BaseInfo.WechatListBean> wechatList;

        /**
         * Empty constructor for building a record directly and filling it through setters; the
         * protected Parcel constructor is only for unparcelling.
         */
        public ListBean() {
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent2() {
            return content2;
        }

        public void setContent2(String content2) {
            this.content2 = content2;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIsCollected() {
            return isCollected;
        }

        public void setIsCollected(String isCollected) {
            this.isCollected = isCollected;
        }

        public List<BaseInfo.HonorListBean> getHonorList() {
            return honorList;
        }

        public void setHonorList(List<BaseInfo.HonorListBean> honorList) {
            this.honorList = honorList;
        }

        public List<UserLogIn.ListBean.CaseListBean> getCaseList() {
            return caseList;
        }

        public void setCaseList(List<UserLogIn.ListBean.CaseListBean> caseList) {
            this.caseList = caseList;
        }

        public List<UserLogIn.ListBean.AboutListBean> getAboutList() {
            return aboutList;
        }

        public void setAboutList(List<UserLogIn.ListBean.AboutListBean> aboutList) {
            this.aboutList = aboutList;
        }

        public List<BaseInfo.WechatListBean> getWechatList() {
            return wechatList;
        }

        public void setWechatList(List<BaseInfo.WechatListBean> wechatList) {
            this.wechatList = wechatList;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the reads in ListBean(Parcel) field by field: adding,
         * removing or reordering a value on one side only shifts every later value into the wrong
         * field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userID);
            dest.writeString(name);
            dest.writeString(mobile);
            dest.writeString(tel);
            dest.writeString(info);
            dest.writeString(address);
            dest.writeString(content);
            dest.writeString(content2);
            dest.writeString(url);
            dest.writeString(avatar);
            dest.writeString(isCollected);
            // writeList stores each element as a tagged value; a null list is written as a marker
            // and comes back as null from readArrayList.
            dest.writeList(honorList);
            dest.writeList(caseList);
            dest.writeList(aboutList);
            dest.writeList(wechatList);
        }

        /**
         * Reads in exactly the order writeToParcel wrote. Each readArrayList gets the element
         * class's loader so the stored elements can be resolved back to their classes.
         */
        protected ListBean(Parcel in) {
            userID = in.readString();
            name = in.readString();
            mobile = in.readString();
            tel = in.readString();
            info = in.readString();
            address = in.readString();
            content = in.readString();
            content2 = in.readString();
            url = in.readString();
            avatar = in.readString();
            isCollected = in.readString();
            honorList = in.readArrayList(BaseInfo.HonorListBean.class.getClassLoader());
            caseList = in.readArrayList(UserLogIn.ListBean.CaseListBean.class.getClassLoader());
            aboutList = in.readArrayList(UserLogIn.ListBean.AboutListBean.class.getClassLoader());
            wechatList = in.readArrayList(BaseInfo.WechatListBean.class.getClassLoader());
        }

        /**
         * The framework calls createFromParcel to rebuild one record and newArray to allocate
         * arrays of them when a record is read from a Parcel.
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
    }
}

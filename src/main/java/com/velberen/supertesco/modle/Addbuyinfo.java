/*
 * A publish reply that can travel in an Intent or Bundle because it is Parcelable. writeToParcel
 * writes infoId and then the list, and the Parcel constructor reads them back in that order. The
 * nested ListBean does the same with its three strings. A Parcel stores no field names, so any
 * field added to one side must be added at the same spot on the other side.
 */
package com.velberen.supertesco.modle;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Reply of publishing a buy post: the post id and the shops it can be pushed to.
 */
public class Addbuyinfo implements Parcelable {
    private String infoId;
    private List<ListBean> list;

    public Addbuyinfo() {
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(infoId);
        // Each ListBean is written through its own writeToParcel; a null list is written as a
        // marker and reads back as null in createTypedArrayList.
        dest.writeTypedList(list);
    }

    protected Addbuyinfo(Parcel in) {
        infoId = in.readString();
        // Must read in the same order as writeToParcel: the string first, then the list built with
        // ListBean.CREATOR.
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<Addbuyinfo> CREATOR = new Creator<Addbuyinfo>() {
        @Override
        public Addbuyinfo createFromParcel(Parcel source) {
            return new Addbuyinfo(source);
        }

        @Override
        public Addbuyinfo[] newArray(int size) {
            return new Addbuyinfo[size];
        }
    };

    /**
     * One push target: a shop name plus one registration id per mobile platform. Either id may be
     * null and still survives the round trip.
     */
    public static class ListBean implements Parcelable {
        private String name;
        private String android_regId;
        private String ios_regId;

        public ListBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAndroid_regId() {
            return android_regId;
        }

        public void setAndroid_regId(String android_regId) {
            this.android_regId = android_regId;
        }

        public String getIos_regId() {
            return ios_regId;
        }

        public void setIos_regId(String ios_regId) {
            this.ios_regId = ios_regId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(android_regId);
            dest.writeString(ios_regId);
        }

        /**
         * Reads name, android_regId and ios_regId in exactly the order writeToParcel writes them.
         */
        protected ListBean(Parcel in) {
            name = in.readString();
            android_regId = in.readString();
            ios_regId = in.readString();
        }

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

/*
 * Holds a list of per-shop groups, each with a name, an id string and its own list of review
 * entries. Only the group and entry types are Parcelable, so they can travel between Android
 * components while the outer wrapper cannot. Each Parcelable type writes its fields to a Parcel in
 * one fixed order, and its Parcel constructor, reached through its static CREATOR, reads them back
 * in that same order.
 */
package com.velberen.supertesco.modle;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A page of order reviews grouped by shop.
 */
public class GetBillCommentPageList2 {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One shop group. The public no-arg constructor builds an empty object to be filled by
     * setters, apart from the Parcel path.
     */
    public static class ListBean implements Parcelable {
        private String sName;
        private String sEnId;
        private List<CommentListBean> commentList;

        public ListBean() {
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public String getSEnId() {
            return sEnId;
        }

        public void setSEnId(String sEnId) {
            this.sEnId = sEnId;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in ListBean(Parcel): sName, then sEnId, then
         * the typed list. Swapping two writes would put each value into the wrong field when it is
         * read back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sName);
            dest.writeString(sEnId);
            // writeTypedList also records a null commentList, and createTypedArrayList then
            // returns null, so a null list stays null instead of becoming empty.
            dest.writeTypedList(commentList);
        }

        protected ListBean(Parcel in) {
            sName = in.readString();
            sEnId = in.readString();
            // Each element is rebuilt through CommentListBean.CREATOR, so that nested class must
            // keep its public static CREATOR.
            commentList = in.createTypedArrayList(CommentListBean.CREATOR);
        }

        /**
         * Android looks up this public static field by name to unparcel a ListBean. newArray only
         * allocates the array and fills nothing.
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

        public static class CommentListBean implements Parcelable {
            private String proShopName;
            private String proPic;
            private String proTitle;
            /**
             * Both scores are ints with no range check, so any value set here is parceled and
             * returned as it is.
             */
            private int scorePlatform;
            private int scoreProduct;
            private String commentTime;
            private String content;

            public CommentListBean() {
            }

            public String getProShopName() {
                return proShopName;
            }

            public void setProShopName(String proShopName) {
                this.proShopName = proShopName;
            }

            public String getProPic() {
                return proPic;
            }

            public void setProPic(String proPic) {
                this.proPic = proPic;
            }

            public String getProTitle() {
                return proTitle;
            }

            public void setProTitle(String proTitle) {
                this.proTitle = proTitle;
            }

            public int getScorePlatform() {
                return scorePlatform;
            }

            public void setScorePlatform(int scorePlatform) {
                this.scorePlatform = scorePlatform;
            }

            public int getScoreProduct() {
                return scoreProduct;
            }

            public void setScoreProduct(int scoreProduct) {
                this.scoreProduct = scoreProduct;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public void setCommentTime(String commentTime) {
                this.commentTime = commentTime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes seven values in a fixed order, five strings and two ints. The ints sit
             * between proTitle and commentTime and must be read back with readInt at that same
             * position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(proShopName);
                dest.writeString(proPic);
                dest.writeString(proTitle);
                dest.writeInt(scorePlatform);
                dest.writeInt(scoreProduct);
                dest.writeString(commentTime);
                dest.writeString(content);
            }

            /**
             * Reads in exactly the order writeToParcel wrote. A new field must be added at the
             * same position in both methods.
             */
            protected CommentListBean(Parcel in) {
                proShopName = in.readString();
                proPic = in.readString();
                proTitle = in.readString();
                scorePlatform = in.readInt();
                scoreProduct = in.readInt();
                commentTime = in.readString();
                content = in.readString();
            }

            /**
             * ListBean(Parcel) uses this through createTypedArrayList to rebuild each review
             * entry.
             */
            public static final Creator<CommentListBean> CREATOR = new Creator<CommentListBean>() {
                @Override
                public CommentListBean createFromParcel(Parcel source) {
                    return new CommentListBean(source);
                }

                @Override
                public CommentListBean[] newArray(int size) {
                    return new CommentListBean[size];
                }
            };
        }
    }
}

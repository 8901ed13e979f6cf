/*
 * Maps the login and user-info reply: a result code, a url and a list of the user's own records.
 * Each record inherits every shop field, and the shop record's parcelling, from
 * Uenterser.ListBean, then adds a real name, product category fields and a membership date.
 * toString returns the whole object as fastjson JSON text, not the default class-and-hash form.
 */
package com.velberen.supertesco.modle;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user (login, getuserinfo); also kept as the session in preferences.
 */
public class UserLogIn {
    /** -10 means the account must first open url. */
    private int result;
    private String url;
    /**
     * The user's records, null when the reply has no list field.
     */
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * fastjson serializes through the getters, so nested lists and inherited shop fields all
     * appear, while null values are left out under its default settings.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * The user's own record; it extends the shop record so it can be opened as a shop.
     */
    public static class ListBean extends Uenterser.ListBean {
        private String realName;
        /** Comma-separated product type ids. */
        private String productTypes;
        /**
         * This field and the two below are plain strings, like productTypes; this class neither
         * splits them nor checks that they line up.
         */
        private String productTypeNames;
        private String productParentTypes;
        private String productParentTypeNames;
        /** Membership expiry, "yyyy-MM-dd hh:mm:ss". */
        private String signDate;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getProductTypes() {
            return productTypes;
        }

        public void setProductTypes(String productTypes) {
            this.productTypes = productTypes;
        }

        public String getProductTypeNames() {
            return productTypeNames;
        }

        public void setProductTypeNames(String productTypeNames) {
            this.productTypeNames = productTypeNames;
        }

        public String getProductParentTypes() {
            return productParentTypes;
        }

        public void setProductParentTypes(String productParentTypes) {
            this.productParentTypes = productParentTypes;
        }

        public String getProductParentTypeNames() {
            return productParentTypeNames;
        }

        public void setProductParentTypeNames(String productParentTypeNames) {
            this.productParentTypeNames = productParentTypeNames;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        /**
         * Serializable so that aboutList can be written into a Parcel by
         * Uenterser.ListBean.writeToParcel.
         */
        public static class AboutListBean implements Serializable {
            private String title;
            private String pic;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * Same shape as AboutListBean but a separate type, so the two lists cannot be mixed; it is
         * Serializable for the same parcelling reason.
         */
        public static class CaseListBean implements Serializable {
            private String title;
            private String pic;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}

/*
 * Models one order as a tree of plain objects. An outer wrapper holds a single ListBean, which
 * holds a DataBean with the share URL, the shop id, both parties, tax details, product and order
 * blocks, the line items and a block of further URLs. Only the supplier, buyer and tax blocks are
 * Parcelable, so those three can pass between Android components on their own while the rest of
 * the tree cannot. BuyerBean reuses all of SupplierBean's fields and parceling and adds only its
 * own constructors and CREATOR.
 */
package com.velberen.supertesco.modle;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One order with its parties, lines and state.
 */
public class OrderBillInfo {
    /**
     * A single object despite its name; getList returns null until it is set.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The only field of ListBean. Any order detail is reached through getList().getData(), and
         * each step of that chain may be null.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Stored as given, with no URL check.
             */
            private String shareUrl;
            /** The seller's userID. */
            private String shopID;
            /**
             * The supplier and buyer blocks have the same field set, because BuyerBean extends
             * SupplierBean.
             */
            private SupplierBean supplier;
            private BuyerBean buyer;
            private TaxationBean taxation;
            private ProductBean product;
            /**
             * The order's line items use the same ShoppingCart type that MyShopCart wraps. This
             * field is a List, while MyShopCart's constructor takes an ArrayList, so it must be
             * wrapped in an ArrayList before being handed over.
             */
            private List<ShoppingCart> prolist;
            private OrderBean order;
            private RongcloudDataBean rongcloudData;

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getShopID() {
                return shopID;
            }

            public void setShopID(String shopID) {
                this.shopID = shopID;
            }

            public SupplierBean getSupplier() {
                return supplier;
            }

            public void setSupplier(SupplierBean supplier) {
                this.supplier = supplier;
            }

            public BuyerBean getBuyer() {
                return buyer;
            }

            public void setBuyer(BuyerBean buyer) {
                this.buyer = buyer;
            }

            public TaxationBean getTaxation() {
                return taxation;
            }

            public void setTaxation(TaxationBean taxation) {
                this.taxation = taxation;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public List<ShoppingCart> getProlist() {
                return prolist;
            }

            public void setProlist(List<ShoppingCart> prolist) {
                this.prolist = prolist;
            }

            public OrderBean getOrder() {
                return order;
            }

            public void setOrder(OrderBean order) {
                this.order = order;
            }

            public RongcloudDataBean getRongcloudData() {
                return rongcloudData;
            }

            public void setRongcloudData(RongcloudDataBean rongcloudData) {
                this.rongcloudData = rongcloudData;
            }

            /**
             * Six company strings for one party. The same layout also serves the buyer through
             * BuyerBean.
             */
            public static class SupplierBean implements Parcelable {
                private String id;
                private String companyName;
                private String companyUserName;
                private String companyPhone;
                private String companyAddress;
                private String remark;

                /**
                 * The public no-arg constructor builds an empty block to be filled by setters,
                 * apart from the Parcel path.
                 */
                public SupplierBean() {
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public void setCompanyName(String companyName) {
                    this.companyName = companyName;
                }

                public String getCompanyUserName() {
                    return companyUserName;
                }

                public void setCompanyUserName(String companyUserName) {
                    this.companyUserName = companyUserName;
                }

                public String getCompanyPhone() {
                    return companyPhone;
                }

                public void setCompanyPhone(String companyPhone) {
                    this.companyPhone = companyPhone;
                }

                public String getCompanyAddress() {
                    return companyAddress;
                }

                public void setCompanyAddress(String companyAddress) {
                    this.companyAddress = companyAddress;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                /**
                 * Returns 0 because only strings are written and no file descriptor is involved.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes the six strings in field order, and SupplierBean(Parcel) reads them
                    // in that order. BuyerBean inherits both methods, so reordering these writes
                    // changes how both types are rebuilt.
                    dest.writeString(id);
                    dest.writeString(companyName);
                    dest.writeString(companyUserName);
                    dest.writeString(companyPhone);
                    dest.writeString(companyAddress);
                    dest.writeString(remark);
                }

                /**
                 * Protected so that BuyerBean(Parcel) can call it through super. It reads the six
                 * strings back in the order they were written.
                 */
                protected SupplierBean(Parcel in) {
                    id = in.readString();
                    companyName = in.readString();
                    companyUserName = in.readString();
                    companyPhone = in.readString();
                    companyAddress = in.readString();
                    remark = in.readString();
                }

                /**
                 * Produces a SupplierBean. BuyerBean declares its own CREATOR so that reading a
                 * BuyerBean yields the subclass.
                 */
                public static final Creator<SupplierBean> CREATOR = new Creator<SupplierBean>() {
                    @Override
                    public SupplierBean createFromParcel(Parcel source) {
                        return new SupplierBean(source);
                    }

                    @Override
                    public SupplierBean[] newArray(int size) {
                        return new SupplierBean[size];
                    }
                };
            }

            /** The buyer's block: the same fields as the supplier's. */
            public static class BuyerBean extends SupplierBean {

                /**
                 * BuyerBean adds no fields, so the inherited writeToParcel writes exactly what
                 * BuyerBean(Parcel) reads back through super.
                 */
                public BuyerBean() {
                }

                /**
                 * Hands all reading to SupplierBean(Parcel), which keeps the field order in one
                 * place.
                 */
                protected BuyerBean(Parcel in) {
                    super(in);
                }

                /**
                 * Hides SupplierBean.CREATOR. Android takes the CREATOR field from the concrete
                 * class, so this one makes unparceling return BuyerBean instances.
                 */
                public static final Creator<BuyerBean> CREATOR = new Creator<BuyerBean>() {
                    @Override
                    public BuyerBean createFromParcel(Parcel source) {
                        return new BuyerBean(source);
                    }

                    @Override
                    public BuyerBean[] newArray(int size) {
                        return new BuyerBean[size];
                    }
                };
            }

            /**
             * Nine strings of invoice and delivery details, all parceled in field order.
             */
            public static class TaxationBean implements Parcelable {
                private String id;
                private String companyName;
                private String taxNo;
                private String cardNo;
                private String address;
                private String openName;
                private String receiveName;
                private String receivePhone;
                private String receiveAddress;

                /**
                 * The public no-arg constructor builds an empty block to be filled by setters,
                 * apart from the Parcel path.
                 */
                public TaxationBean() {
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public void setCompanyName(String companyName) {
                    this.companyName = companyName;
                }

                public String getTaxNo() {
                    return taxNo;
                }

                public void setTaxNo(String taxNo) {
                    this.taxNo = taxNo;
                }

                public String getCardNo() {
                    return cardNo;
                }

                public void setCardNo(String cardNo) {
                    this.cardNo = cardNo;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getOpenName() {
                    return openName;
                }

                public void setOpenName(String openName) {
                    this.openName = openName;
                }

                public String getReceiveName() {
                    return receiveName;
                }

                public void setReceiveName(String receiveName) {
                    this.receiveName = receiveName;
                }

                public String getReceivePhone() {
                    return receivePhone;
                }

                public void setReceivePhone(String receivePhone) {
                    this.receivePhone = receivePhone;
                }

                public String getReceiveAddress() {
                    return receiveAddress;
                }

                public void setReceiveAddress(String receiveAddress) {
                    this.receiveAddress = receiveAddress;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Nine writes in declared field order, and TaxationBean(Parcel) must read the
                    // same nine in the same order. A shift by one would move taxNo into cardNo,
                    // for example.
                    dest.writeString(id);
                    dest.writeString(companyName);
                    dest.writeString(taxNo);
                    dest.writeString(cardNo);
                    dest.writeString(address);
                    dest.writeString(openName);
                    dest.writeString(receiveName);
                    dest.writeString(receivePhone);
                    dest.writeString(receiveAddress);
                }

                /**
                 * Mirrors writeToParcel field for field, so a new field must be added at the same
                 * position in both methods.
                 */
                protected TaxationBean(Parcel in) {
                    id = in.readString();
                    companyName = in.readString();
                    taxNo = in.readString();
                    cardNo = in.readString();
                    address = in.readString();
                    openName = in.readString();
                    receiveName = in.readString();
                    receivePhone = in.readString();
                    receiveAddress = in.readString();
                }

                /**
                 * Used whenever a TaxationBean is read from a Parcel, whether on its own or
                 * through readParcelable.
                 */
                public static final Creator<TaxationBean> CREATOR = new Creator<TaxationBean>() {
                    @Override
                    public TaxationBean createFromParcel(Parcel source) {
                        return new TaxationBean(source);
                    }

                    @Override
                    public TaxationBean[] newArray(int size) {
                        return new TaxationBean[size];
                    }
                };
            }

            /**
             * A plain bean, and not Parcelable, unlike the party and tax blocks.
             */
            public static class ProductBean {
                private String proId;
                private String remark;

                public String getProId() {
                    return proId;
                }

                public void setProId(String proId) {
                    this.proId = proId;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }

            /**
             * Order header values. This block is not Parcelable.
             */
            public static class OrderBean {
                private String orderid;
                private String ordertime;
                /**
                 * amount is a string while prepay_amount is a double, so combining them means
                 * parsing amount first; no conversion happens here.
                 */
                private String amount;
                /**
                 * A double holds binary floating-point values, so decimal sums are inexact; for
                 * example, 0.1 plus 0.2 does not give exactly 0.3.
                 */
                private double prepay_amount;
                /**
                 * Both states are raw ints passed through as they were set; this class defines no
                 * named values for them.
                 */
                private int o_state;
                private int o_paystate;

                public String getOrderid() {
                    return orderid;
                }

                public void setOrderid(String orderid) {
                    this.orderid = orderid;
                }

                public String getOrdertime() {
                    return ordertime;
                }

                public void setOrdertime(String ordertime) {
                    this.ordertime = ordertime;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public double getPrepay_amount() {
                    return prepay_amount;
                }

                public void setPrepay_amount(double prepay_amount) {
                    this.prepay_amount = prepay_amount;
                }

                public int getO_state() {
                    return o_state;
                }

                public void setO_state(int o_state) {
                    this.o_state = o_state;
                }

                public int getO_paystate() {
                    return o_paystate;
                }

                public void setO_paystate(int o_paystate) {
                    this.o_paystate = o_paystate;
                }
            }

            /**
             * Three strings kept as set. This block is not Parcelable.
             */
            public static class RongcloudDataBean {
                private String payUrl;
                private String remark;
                private String viewUrl;

                public String getPayUrl() {
                    return payUrl;
                }

                public void setPayUrl(String payUrl) {
                    this.payUrl = payUrl;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getViewUrl() {
                    return viewUrl;
                }

                public void setViewUrl(String viewUrl) {
                    this.viewUrl = viewUrl;
                }
            }
        }
    }
}

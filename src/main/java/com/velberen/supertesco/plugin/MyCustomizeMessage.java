/*
 * Wraps a MyCustomizeBean as IM kit message content. encode writes the bean as UTF-8 Gson JSON,
 * the byte-array constructor reads such bytes back with fastjson, and the Parcel methods pass the
 * bean through as a nested Parcelable. The @MessageTag value names the message type, so sender and
 * receiver must use the same tag string.
 */
package com.velberen.supertesco.plugin;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.velberen.supertesco.modle.OrderBillInfo;
import com.velberen.supertesco.utils.log.LogUtils;
import com.google.gson.Gson;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "s:fjcndzbuy", flag = MessageTag.ISCOUNTED)
public class MyCustomizeMessage extends MessageContent {

    private MyCustomizeBean content;

    public MyCustomizeMessage(OrderBillInfo info, MyCustomizeBean.UserBean senduser) {
        //数据准备
        content = new MyCustomizeBean(info, senduser);
    }

    public MyCustomizeBean getContent() {
        return content;
    }

    public void setContent(MyCustomizeBean content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        try {
            // UTF-8 is always supported in Java, so the catch below only satisfies the checked
            // exception.
            return new Gson().toJson(content).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.e("自定义消息解析错误2");
            LogUtils.e("自定义消息解析错误3");
            return null;
        }
    }

    public MyCustomizeMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            LogUtils.e("MyCustomizeMessage    jsonStr " + jsonStr);
            // 校验是否为合法的JSON对象
            new JSONObject(jsonStr);
            content = JSON.parseObject(jsonStr, MyCustomizeBean.class);
            LogUtils.e("对象  " + content.toString());
        } catch (JSONException e) {
            LogUtils.e("自定义消息解析错误4");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.e("自定义消息解析错误5" + e.toString());
        }
    }

    protected MyCustomizeMessage(Parcel in) {
        // Reads with the bean's class loader so the nested Parcelable can be found; a null bean
        // written by writeToParcel comes back as null.
        content = in.readParcelable(MyCustomizeBean.class.getClassLoader());
    }

    public static final Creator<MyCustomizeMessage> CREATOR = new Creator<MyCustomizeMessage>() {
        @Override
        public MyCustomizeMessage createFromParcel(Parcel in) {
            return new MyCustomizeMessage(in);
        }

        @Override
        public MyCustomizeMessage[] newArray(int size) {
            return new MyCustomizeMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.content, flags);
    }
}

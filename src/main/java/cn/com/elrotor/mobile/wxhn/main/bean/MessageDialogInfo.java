/*
 * The one-argument constructor builds a failure result carrying only a message, with statecode 0
 * and data null.
 */
package cn.com.elrotor.mobile.wxhn.main.bean;

/**
 * 首页消息弹窗的接口返回：data 为空表示没有要弹出的消息
 */
public class MessageDialogInfo {
    public int statecode;
    public String message;
    public Data data;

    public MessageDialogInfo() {
    }

    public MessageDialogInfo(String message) {
        this.message = message;
    }

    public static class Data {
        public String id;
        public String title;
        public String content;
        /** 点击“查看”打开的网页，可为空 */
        public String url;
    }
}

/*
 * A message made of an int messageType and a BodyBean payload. The body holds both a text message
 * and gift details (icon, name, count). Nothing here ties which body fields are filled to a given
 * type, and no setters exist.
 */
package com.gartatix.ml.bean;

public class CustomNotificationMessage {
    private int messageType;
    private BodyBean body;

    public int getMessageType() {
        return messageType;
    }

    public BodyBean getBody() {
        return body;
    }

    /**
     * When these fields are not filled, giftNum reads 0 and the strings read null.
     */
    public static class BodyBean {
        private String message;
        private String clickUserId;
        private int giftNum;
        private String giftIcon;
        private String giftName;

        public String getMessage() {
            return message;
        }

        public String getClickUserId() {
            return clickUserId;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public String getGiftName() {
            return giftName;
        }
    }
}

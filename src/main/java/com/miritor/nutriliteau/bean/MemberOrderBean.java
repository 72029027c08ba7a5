/*
 * Holds an order response: an int Ret, a Message and one DataEntity with a card name, type,
 * amount, description, Limit, Expire and an OrderNo. Both classes implement Serializable, so an
 * instance can pass through Java serialization as a whole.
 */
package com.miritor.nutriliteau.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing members changes that value, and copies serialized earlier then fail to load.
 */
public class MemberOrderBean implements Serializable {

    private int Ret;
    private String Message;

    private DataEntity Data;

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public int getRet() {
        return Ret;
    }

    public String getMessage() {
        return Message;
    }

    public DataEntity getData() {
        return Data;
    }

    /**
     * Must stay Serializable as well, because serializing the outer object also writes Data, and a
     * non-serializable DataEntity would make that step throw NotSerializableException.
     */
    public static class DataEntity implements Serializable {
        private String CardName;
        private int CardType;
        private int Money;
        private String Description;
        private String Limit;
        private String Expire;
        private String OrderNo;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getExpire() {
            return Expire;
        }

        public void setExpire(String expire) {
            Expire = expire;
        }

        public String getLimit() {
            return Limit;
        }

        public void setLimit(String limit) {
            Limit = limit;
        }

        public String getCardName() {
            return CardName;
        }

        public void setCardName(String cardName) {
            CardName = cardName;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setCardType(int CardType) {
            this.CardType = CardType;
        }

        public void setMoney(int Money) {
            this.Money = Money;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public int getCardType() {
            return CardType;
        }

        public int getMoney() {
            return Money;
        }
    }
}

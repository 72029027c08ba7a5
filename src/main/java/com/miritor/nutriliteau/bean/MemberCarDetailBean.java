/*
 * Holds a response with an int Ret, a Message and one DataEntity describing a single card: its
 * name, an int type, a title, an int Money, a description, and Limit and Expire strings. Values
 * are only stored and returned, with nothing checked, so when Data is never set getData returns
 * null.
 */
package com.miritor.nutriliteau.bean;

public class MemberCarDetailBean {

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
     * Limit and Expire are kept as strings rather than numbers, so any parsing or formatting of
     * them happens in the code that reads them.
     */
    public static class DataEntity {
        private String CardName;
        private int CardType;
        private String Title;
        /**
         * An int amount whose unit is not fixed here; it defaults to 0 when never set, which
         * cannot be told apart from a real zero.
         */
        private int Money;
        private String Description;
        private String Limit;
        private String Expire;

        public String getCardName() {
            return CardName;
        }

        public void setCardName(String cardName) {
            CardName = cardName;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setCardType(int CardType) {
            this.CardType = CardType;
        }

        public void setMoney(int Money) {
            this.Money = Money;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setLimit(String Limit) {
            this.Limit = Limit;
        }

        public void setExpire(String Expire) {
            this.Expire = Expire;
        }

        public String getTitle() {
            return Title;
        }

        public int getCardType() {
            return CardType;
        }

        public int getMoney() {
            return Money;
        }

        public String getDescription() {
            return Description;
        }

        public String getLimit() {
            return Limit;
        }

        public String getExpire() {
            return Expire;
        }
    }
}

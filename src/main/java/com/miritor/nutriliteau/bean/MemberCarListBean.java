/*
 * Holds a response with an int Ret, a Message and one DataEntity that combines a member's status
 * codes with the card currently tied to them and a CardList of card options. The fields CardType,
 * CardName and Money appear both on DataEntity and on each CardListEntity, so readers must pick
 * which copy they mean. All members are plain fields with accessors; nothing validates the status
 * codes, the times or the list, or links them to one another.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class MemberCarListBean {

    private int Ret;
    private String Message;

    /**
     * A single object rather than a list, even though it carries a list inside; getData returns
     * null until it is set.
     */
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

    public static class DataEntity {
        private String MemberId;  //用户ID
        /**
         * Status sits beside MemberStatus and CardStatus as a separate int, and the class maps
         * none of them onto another, so each must be read on its own.
         */
        private int Status;
        private int MemberStatus; //会员状态
        private int CardStatus;   //购买会员卡的状态
        private int CardType;     //卡类型
        private int Money;        //钱
        /**
         * LaveTime and ExpireTime are ints while Expire is a string; none is derived from another
         * here, so updating one leaves the others unchanged.
         */
        private int LaveTime;     //剩余时间
        private int ExpireTime;   //过期时间
        private String Description; //卡的描述
        private String Expire;
        private String Limit;
        private String CardName;
        /**
         * An int code; when unset it reads 0, the same as an explicit 0.
         */
        private int IsDelay;
        private String OrderNo;
        /**
         * Null until set, so callers that iterate it should check for null as well as for an empty
         * list.
         */
        private List<CardListEntity> CardList;

        public String getMemberId() {
            return MemberId;
        }

        public void setMemberId(String memberId) {
            MemberId = memberId;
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

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setMemberStatus(int MemberStatus) {
            this.MemberStatus = MemberStatus;
        }

        public void setCardStatus(int CardStatus) {
            this.CardStatus = CardStatus;
        }

        public void setCardType(int CardType) {
            this.CardType = CardType;
        }

        public void setMoney(int Money) {
            this.Money = Money;
        }

        public void setLaveTime(int LaveTime) {
            this.LaveTime = LaveTime;
        }

        public void setExpireTime(int ExpireTime) {
            this.ExpireTime = ExpireTime;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setIsDelay(int IsDelay) {
            this.IsDelay = IsDelay;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setCardList(List<CardListEntity> CardList) {
            this.CardList = CardList;
        }

        public int getStatus() {
            return Status;
        }

        public int getMemberStatus() {
            return MemberStatus;
        }

        public int getCardStatus() {
            return CardStatus;
        }

        public int getCardType() {
            return CardType;
        }

        public int getMoney() {
            return Money;
        }

        public int getLaveTime() {
            return LaveTime;
        }

        public int getExpireTime() {
            return ExpireTime;
        }

        public String getDescription() {
            return Description;
        }

        public int getIsDelay() {
            return IsDelay;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public List<CardListEntity> getCardList() {
            return CardList;
        }

        /**
         * One entry of CardList, holding only a type, a name and an amount, separate from the card
         * fields on the enclosing DataEntity. Because it is static, it holds no reference to that
         * enclosing object and can be created on its own.
         */
        public static class CardListEntity {
            private int CardType;
            private String CardName;
            private int Money;

            public void setCardType(int CardType) {
                this.CardType = CardType;
            }

            public void setCardName(String CardName) {
                this.CardName = CardName;
            }

            public void setMoney(int Money) {
                this.Money = Money;
            }

            public int getCardType() {
                return CardType;
            }

            public String getCardName() {
                return CardName;
            }

            public int getMoney() {
                return Money;
            }
        }
    }
}

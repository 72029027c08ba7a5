/*
 * Holds a status message, an integer code and a single tutorial record rather than a list; the
 * nested record keeps a description, image id and URL, tutorial id, name and type code behind
 * plain getters and setters.
 */
package com.miritor.nutriliteau.bean;

public class CourseItemBean {

    private String Message;
    private int Ret;
    /**
     * A single DataEntity, null until setData is called, so getData().getName() throws
     * NullPointerException on a bean that never received data.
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

        private String Description;
        private String ImageId;
        private String ImageUrl;
        private String TutorialId;
        private String Name;
        /**
         * Boxed Integer, unlike the int codes elsewhere, so it can be null; assigning getType() to
         * an int unboxes it and throws NullPointerException when it is unset.
         */
        private Integer Type;

        public void setTutorialId(String TutorialId) {
            this.TutorialId = TutorialId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public Integer getType() {
            return Type;
        }

        public void setType(Integer type) {
            Type = type;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getTutorialId() {
            return TutorialId;
        }

        public String getName() {
            return Name;
        }

        public String getImageId() {
            return ImageId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getDescription() {
            return Description;
        }
    }
}

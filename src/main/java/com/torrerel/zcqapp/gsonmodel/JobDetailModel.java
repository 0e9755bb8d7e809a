/*
 * Holds one job's detail as a tree of plain beans: top-level counts, prices and flags, then the
 * job itself, its salary, its recruitment cost, its restrictions and its process steps, each in a
 * nested class. Everything passes between screens as JSON made by Gson: writeToParcel writes the
 * whole object as one string, and the shared JsonCreator turns that string back into an instance
 * of the class it was built for. Three nested beans extend JsonParcel, so each can also be
 * parceled alone the same way; the rest travel only inside their parent's JSON. Only collectioned
 * can be changed once the model is filled.
 */
package com.torrerel.zcqapp.gsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * A job's detail as the job view answers it (the old native detail screen): the job, its pay, its costs, whom it
 * takes and its recruiting steps. It travels between screens as its JSON.
 */
public class JobDetailModel implements Parcelable {
    /**
     * Gson writes and reads these fields by their names, so a field's name is its key in the
     * parcel's JSON; renaming one changes that key.
     */
    private String jobId;
    private String lowerJobId;
    private String userId;
    private int seaType;
    private int comment;
    private int completeQuantity;
    private int targetQuantity;
    private int rebate;
    private int channelDeposit;
    /**
     * A String, unlike the int amounts beside it; the recruitment cost bean has a listPrice of its
     * own, read separately.
     */
    private String listPrice;
    /**
     * The only field in the whole tree with a setter; the change goes into any parcel written
     * after it.
     */
    private boolean collectioned;
    /**
     * Gson leaves a null part out of the JSON, and it comes back null after parceling, so callers
     * check each part before use.
     */
    private SupplierJobBean supplierJob;
    private SupplierJobSalaryBean supplierJobSalary;
    private SupplierJobRecruitmentCostBean supplierJobRecruitmentCost;
    private SupplierJobRestrictBean supplierJobRestrict;
    private SupplierJobProcessBean supplierJobProcess;

    public String getJobId() {
        return jobId;
    }

    public String getLowerJobId() {
        return lowerJobId;
    }

    public String getUserId() {
        return userId;
    }

    public int getSeaType() {
        return seaType;
    }

    public int getComment() {
        return comment;
    }

    public int getCompleteQuantity() {
        return completeQuantity;
    }

    public int getTargetQuantity() {
        return targetQuantity;
    }

    public int getRebate() {
        return rebate;
    }

    public int getChannelDeposit() {
        return channelDeposit;
    }

    public String getListPrice() {
        return listPrice;
    }

    public boolean isCollectioned() {
        return collectioned;
    }

    public SupplierJobBean getSupplierJob() {
        return supplierJob;
    }

    public SupplierJobSalaryBean getSupplierJobSalary() {
        return supplierJobSalary;
    }

    public SupplierJobRecruitmentCostBean getSupplierJobRecruitmentCost() {
        return supplierJobRecruitmentCost;
    }

    public SupplierJobRestrictBean getSupplierJobRestrict() {
        return supplierJobRestrict;
    }

    public SupplierJobProcessBean getSupplierJobProcess() {
        return supplierJobProcess;
    }

    public void setCollectioned(boolean collectioned) {
        this.collectioned = collectioned;
    }

    /**
     * Can be parceled alone through JsonParcel as well as inside the outer model.
     */
    public static class SupplierJobBean extends JsonParcel {
        /**
         * Each parcelable bean needs a CREATOR made for its own class: JsonParcel has none, and a
         * JsonCreator can only rebuild the type it was made with.
         */
        public static final Creator<SupplierJobBean> CREATOR = new JsonCreator<>(SupplierJobBean.class);

        private String name;
        private NameBean country;
        private NameBean visaType;
        private String workAddress;
        private long modifyAt;
        private long deadline;
        private List<String> tag;
        private double contractYear;
        private int processCycle;
        private int recruitmentCount;
        private ArrayList<String> image;
        private List<String> video;
        private List<String> videoCover;
        private String description;
        private String renewDesc;

        public String getName() {
            return name;
        }

        public NameBean getCountry() {
            return country;
        }

        public NameBean getVisaType() {
            return visaType;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public long getModifyAt() {
            return modifyAt;
        }

        public long getDeadline() {
            return deadline;
        }

        /**
         * Returns the model's own list, not a copy, so changes to it show in the model and in any
         * later parcel.
         */
        public List<String> getTag() {
            return tag;
        }

        public double getContractYear() {
            return contractYear;
        }

        public int getProcessCycle() {
            return processCycle;
        }

        public int getRecruitmentCount() {
            return recruitmentCount;
        }

        public ArrayList<String> getImage() {
            return image;
        }

        public List<String> getVideo() {
            return video;
        }

        public List<String> getVideoCover() {
            return videoCover;
        }

        public String getDescription() {
            return description;
        }

        public String getRenewDesc() {
            return renewDesc;
        }

    }

    /**
     * Not Parcelable: country and visaType travel only inside the JSON of the bean that holds
     * them.
     */
    public static class NameBean {
        private String name;

        public String getName() {
            return name;
        }

    }

    /**
     * Can be parceled alone like SupplierJobBean; its welfare entries travel inside its JSON.
     */
    public static class SupplierJobSalaryBean extends JsonParcel {
        public static final Creator<SupplierJobSalaryBean> CREATOR = new JsonCreator<>(SupplierJobSalaryBean.class);

        private int minSalary;
        private int maxSalary;
        private int standardSalary;
        private String otherSalary;
        private String billingCycle;
        private int standardWorkHours;
        private int otherWorkHours;
        private int maxWorkHours;
        private List<WelfareBean> welfare;

        public int getMinSalary() {
            return minSalary;
        }

        public int getMaxSalary() {
            return maxSalary;
        }

        public int getStandardSalary() {
            return standardSalary;
        }

        public String getOtherSalary() {
            return otherSalary;
        }

        public String getBillingCycle() {
            return billingCycle;
        }

        public int getStandardWorkHours() {
            return standardWorkHours;
        }

        public int getOtherWorkHours() {
            return otherWorkHours;
        }

        public int getMaxWorkHours() {
            return maxWorkHours;
        }

        public List<WelfareBean> getWelfare() {
            return welfare;
        }

        public static class WelfareBean {
            private String type;
            private String content;

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }

    }

    /**
     * Not Parcelable: it travels only inside the outer model's JSON.
     */
    public static class SupplierJobRecruitmentCostBean {
        private int deposit;
        private String listPrice;
        private String selfCost;

        public int getDeposit() {
            return deposit;
        }

        public String getListPrice() {
            return listPrice;
        }

        public String getSelfCost() {
            return selfCost;
        }

    }

    /**
     * Can be parceled alone like the job and salary beans.
     */
    public static class SupplierJobRestrictBean extends JsonParcel {
        public static final Creator<SupplierJobRestrictBean> CREATOR = new JsonCreator<>(SupplierJobRestrictBean.class);

        private int education;
        private int gender;
        private int minAge;
        private int maxAge;
        private String language;
        private String health;
        private int marriage;
        private int communication;
        private boolean internationalExperience;

        public int getEducation() {
            return education;
        }

        public int getGender() {
            return gender;
        }

        public int getMinAge() {
            return minAge;
        }

        public int getMaxAge() {
            return maxAge;
        }

        public String getLanguage() {
            return language;
        }

        public String getHealth() {
            return health;
        }

        public int getMarriage() {
            return marriage;
        }

        public int getCommunication() {
            return communication;
        }

        public boolean isInternationalExperience() {
            return internationalExperience;
        }

    }

    /**
     * Not Parcelable: its step lists and the abroad bean travel inside the outer model's JSON, and
     * each may be null when absent.
     */
    public static class SupplierJobProcessBean {
        private String process;
        private List<SupplierJobInterviewsBean> supplierJobInterviews;
        private List<SupplierJobTrainsBean> supplierJobTrains;
        private List<SupplierJobExamsBean> supplierJobExams;
        private SupplierJobGoabroadBean supplierJobGoabroad;

        public String getProcess() {
            return process;
        }

        public List<SupplierJobInterviewsBean> getSupplierJobInterviews() {
            return supplierJobInterviews;
        }

        public List<SupplierJobTrainsBean> getSupplierJobTrains() {
            return supplierJobTrains;
        }

        public List<SupplierJobExamsBean> getSupplierJobExams() {
            return supplierJobExams;
        }

        public SupplierJobGoabroadBean getSupplierJobGoabroad() {
            return supplierJobGoabroad;
        }

        /** What every step names: where it is and what to bring. */
        public static class StepBean {
            /**
             * Gson reads these fields for every subclass and rejects a class hierarchy that
             * declares two fields with the same name, so no step subclass may declare address or
             * material again.
             */
            private String address;
            private String material;

            public String getAddress() {
                return address;
            }

            public String getMaterial() {
                return material;
            }
        }

        public static class SupplierJobInterviewsBean extends StepBean {
            private String interviewMode;
            private String interviewTime;

            public String getInterviewMode() {
                return interviewMode;
            }

            public String getInterviewTime() {
                return interviewTime;
            }
        }

        public static class SupplierJobTrainsBean extends StepBean {
            private String content;
            private String cycle;

            public String getContent() {
                return content;
            }

            public String getCycle() {
                return cycle;
            }
        }

        public static class SupplierJobExamsBean extends StepBean {
            private String content;
            private String examTime;

            public String getContent() {
                return content;
            }

            public String getExamTime() {
                return examTime;
            }
        }

        /**
         * A single bean rather than a list, and not a StepBean: it names its addresses separately
         * and has its own material field.
         */
        public static class SupplierJobGoabroadBean {
            private String trainContent;
            private String trainAddress;
            private String customsAddress;
            private String material;

            public String getTrainContent() {
                return trainContent;
            }

            public String getTrainAddress() {
                return trainAddress;
            }

            public String getCustomsAddress() {
                return customsAddress;
            }

            public String getMaterial() {
                return material;
            }
        }

    }

    /**
     * Uses the same JsonCreator, since the outer model writes itself the same way but does not
     * extend JsonParcel.
     */
    public static final Creator<JobDetailModel> CREATOR = new JsonCreator<>(JobDetailModel.class);

    @Override
    public int describeContents() {
        // Nothing but a string is written, so there are no file descriptors to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole tree, nested beans included, becomes one string; Gson skips static fields such
        // as the CREATORs, so only data is written.
        dest.writeString(new Gson().toJson(this));
    }

    /** A part that travels between screens as its JSON. */
    public abstract static class JsonParcel implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Gson serializes the runtime class, so each subclass writes its own fields; reading
            // one back still needs that subclass's CREATOR.
            dest.writeString(new Gson().toJson(this));
        }
    }

    /**
     * Rebuilds one class, fixed when the creator is made, from the single string that
     * writeToParcel wrote.
     */
    static final class JsonCreator<T> implements Parcelable.Creator<T> {
        private final Class<T> type;

        JsonCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            // Reads that one string back and lets Gson fill a new instance of type; the parcel
            // must hold what writeToParcel wrote at this position.
            return new Gson().fromJson(source.readString(), type);
        }

        @Override
        @SuppressWarnings("unchecked")
        public T[] newArray(int size) {
            // Reflection makes an array whose element type is the real class, so the cast to T[]
            // holds at run time, where a plain Object[] would fail once the caller assigns it.
            return (T[]) Array.newInstance(type, size);
        }
    }
}

/*
 * Serializable resume record that combines personal details, location and expectation fields, tag
 * lists, media links, and three child lists of work, education and family entries. Most list
 * fields start as empty ArrayLists, so callers can add to them or clear them without a null check.
 * workExps is the list that the work-experience screen clears and refills from the server
 * response.
 */
package com.torrerel.zcqapp.newresume.model;

import com.torrerel.zcqapp.newresume.viewmodel.NationModel;
import com.torrerel.zcqapp.users.model.LanguageTagModel;
import com.torrerel.zcqapp.users.model.PostTagModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ResumeDetailSM implements Serializable {
    public boolean master;
    /**
     * Starts as an empty string rather than null; ResumeWorkUi sends it as the resume id when it
     * loads work experiences.
     */
    public String id = "";
    public String userId;
    public int presentId;
    public String presentAddress;
    public int residenceId;
    public String residenceAddress;
    public int category;

    public ArrayList<PostTagModel> post = new ArrayList<>();
    /**
     * Unlike post, this list has no initial value and stays null until it is assigned.
     */
    public ArrayList<PostTagModel> postFirstLevel;

    public int educationLevel;
    /**
     * Together with expectSalaryHigh, this gives the expected salary range as a low and a high
     * int.
     */
    public int expectSalary;
    public int expectSalaryHigh;
    public String profilePhoto;
    public int completePercent;
    public String createTime;
    public String modifyTime;
    public NationModel nation;
    public String name;
    public int gender;
    public int birthday;
    public int age;
    public int height;
    public int weight;
    public int crimeHistory;
    public String crimeContent;
    public String correctedEyeLeft;
    public String correctedEyeRight;
    public ArrayList<PostTagModel> intentionCountry = new ArrayList<>();
    public ArrayList<PostTagModel> rejectCountries = new ArrayList<>();
    public int goabroadDate;
    public int goabroadOption;
    public int familyAgree;
    public int languageOption;
    public ArrayList<LanguageTagModel> language = new ArrayList<>();
    public int scar;
    public int marriageStatus;
    public int passport;
    public int seaType;
    public ArrayList<PostTagModel> workedCountry = new ArrayList<>();
    public String bodyPhoto;
    public String pdfUrl;
    public int rejected;
    public String certificatePhoto;
    public String nakedEyeLeft;
    public String nakedEyeRight;
    public boolean canShare; //是否允许分享
    public String qq; //QQ
    public String educationPhoto;
    public String contactPhone;
    public String comment;
    public String otherContact;
    public int status;
    public String voiceUrl; //语音介绍的音频地址
    public int voiceDuration; //语音介绍的时长

    /**
     * Order matters on screen: refreshCells marks only the final element here as the last cell.
     */
    public ArrayList<ResumeWorkSM> workExps = new ArrayList<>(); //工作/实习经历
    public ArrayList<ResumeEducationSM> eduInfos = new ArrayList<>(); //学历/经历
    public ArrayList<ResumeFamilySM>  familyMbrs = new ArrayList<>(); //家庭成员


}

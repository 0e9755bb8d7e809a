/*
 * Persists one search entry as a Realm object keyed by id, holding the same filter fields as
 * JobSearchModel plus the id and an mUserId. Each public getter and setter goes through a
 * realmGet$ or realmSet$ method. In this class those methods read and write the field directly,
 * while on an object Realm manages, Realm's proxy subclass overrides them to read and write the
 * stored row. JobSearchModel copies every value except id and mUserId out of this object.
 */
package com.torrerel.zcqapp.homepage.realmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchRealmModel extends RealmObject {


    /**
     * Realm enforces uniqueness on this key: inserting a second object with an id already stored
     * fails unless the write uses an update-style copy. An id that is never set stays 0, so two
     * such objects collide.
     */
    @PrimaryKey
    public long id;

    /**
     * These two fields are public, but outside code should still use getSalary and getSalaryName,
     * since on a managed object only the accessors reach the stored value.
     */
    public int salary;
    public String salaryName;
    private String countryId;
    private String countryName;
    private String companyLocationId;
    private String provinceName;
    private String words;
    private String postId;
    private String postName;
    private long mTime;
    /**
     * This value is not carried into JobSearchModel, so it is dropped when a search is parcelled.
     */
    private String mUserId;

    private int businessLineId;
    private int count;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public SearchRealmModel() {
    }

    public String getSalaryName() {
        return realmGet$salaryName();
    }

    public void setSalaryName(String salaryName) {
        realmSet$salaryName(salaryName);
    }

    public int getBusinessLineId() {
        return realmGet$businessLineId();
    }

    public void setBusinessLineId(int businessLineId) {
        realmSet$businessLineId(businessLineId);
    }

    public int getCount() {
        return realmGet$count();
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public int getSalary() {
        return realmGet$salary();
    }

    public void setSalary(int salary) {
        realmSet$salary(salary);
    }

    public String getCountryId() {
        return realmGet$countryId();
    }

    public void setCountryId(String countryId) {
        realmSet$countryId(countryId);
    }

    public String getCountryName() {
        return realmGet$countryName();
    }

    public void setCountryName(String countryName) {
        realmSet$countryName(countryName);
    }

    public String getCompanyLocationId() {
        return realmGet$companyLocationId();
    }

    public void setCompanyLocationId(String companyLocationId) {
        realmSet$companyLocationId(companyLocationId);
    }

    public String getProvinceName() {
        return realmGet$provinceName();
    }

    public void setProvinceName(String provinceName) {
        realmSet$provinceName(provinceName);
    }

    public String getWords() {
        return realmGet$words();
    }

    public void setWords(String words) {
        realmSet$words(words);
    }

    public String getPostId() {
        return realmGet$postId();
    }

    public void setPostId(String postId) {
        realmSet$postId(postId);
    }

    public String getPostName() {
        return realmGet$postName();
    }

    public void setPostName(String postName) {
        realmSet$postName(postName);
    }

    public long getmTime() {
        return realmGet$mTime();
    }

    public void setmTime(long mTime) {
        realmSet$mTime(mTime);
    }

    public String getmUserId() {
        return realmGet$mUserId();
    }

    public void setmUserId(String mUserId) {
        realmSet$mUserId(mUserId);
    }

    /**
     * These are plain field reads on an unmanaged object, and every public getter above depends on
     * them, so renaming a field means renaming its matching accessor pair.
     */
    public int realmGet$businessLineId() {
        return this.businessLineId;
    }

    public String realmGet$companyLocationId() {
        return this.companyLocationId;
    }

    public int realmGet$count() {
        return this.count;
    }

    public String realmGet$countryId() {
        return this.countryId;
    }

    public String realmGet$countryName() {
        return this.countryName;
    }

    public long realmGet$id() {
        return this.id;
    }

    public long realmGet$mTime() {
        return this.mTime;
    }

    public String realmGet$mUserId() {
        return this.mUserId;
    }

    public String realmGet$postId() {
        return this.postId;
    }

    public String realmGet$postName() {
        return this.postName;
    }

    public String realmGet$provinceName() {
        return this.provinceName;
    }

    public int realmGet$salary() {
        return this.salary;
    }

    public String realmGet$salaryName() {
        return this.salaryName;
    }

    public String realmGet$words() {
        return this.words;
    }

    /**
     * These are plain field writes on an unmanaged object; on a managed one, Realm requires them
     * to run inside a write transaction.
     */
    public void realmSet$businessLineId(int businessLineId) {
        this.businessLineId = businessLineId;
    }

    public void realmSet$companyLocationId(String companyLocationId) {
        this.companyLocationId = companyLocationId;
    }

    public void realmSet$count(int count) {
        this.count = count;
    }

    public void realmSet$countryId(String countryId) {
        this.countryId = countryId;
    }

    public void realmSet$countryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Realm rejects changing the primary key of an object it already manages.
     */
    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$mTime(long mTime) {
        this.mTime = mTime;
    }

    public void realmSet$mUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void realmSet$postId(String postId) {
        this.postId = postId;
    }

    public void realmSet$postName(String postName) {
        this.postName = postName;
    }

    public void realmSet$provinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void realmSet$salary(int salary) {
        this.salary = salary;
    }

    public void realmSet$salaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public void realmSet$words(String words) {
        this.words = words;
    }
}

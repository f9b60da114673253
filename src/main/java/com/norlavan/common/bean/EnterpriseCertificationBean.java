/*
 * Holds one enterprise certification record as plain mutable state. Each private field has a
 * public getter that returns it unchanged and a setter that overwrites it, with no validation,
 * conversion or cross-field rule. The class is Serializable and declares no serialVersionUID, so
 * the JVM derives the version from the class layout. Adding, removing or retyping a field
 * therefore makes instances serialized under the old layout fail to deserialize.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Has only the implicit no-argument constructor. A fresh instance has null in every String field
 * and 0 in every numeric field, and must be filled through the setters.
 */
public class EnterpriseCertificationBean implements Serializable {
    private String approveNote;
    private String certificatePic;
    private String contactName;
    private String contactPhone;
    private long createBy;
    /**
     * createTime and updateTime are kept as raw strings and nothing here parses them, so their
     * format and time zone are whatever the caller sets.
     */
    private String createTime;
    /**
     * delFlag, result, status and year are plain ints that default to 0, so an unset value cannot
     * be told apart from one explicitly set to 0.
     */
    private int delFlag;
    private long id;
    private String orgAddress;
    private String orgCity;
    private String orgCode;
    /**
     * orgId and id are separate long fields, both defaulting to 0, and no code here links one to
     * the other.
     */
    private long orgId;
    private String orgName;
    private String orgNote;
    private String orgPhone;
    /**
     * orgPics is stored as one String, and this class never splits or checks it.
     */
    private String orgPics;
    private String orgType;
    private int result;
    private int status;
    private String updateTime;
    private int year;


    public String getApproveNote() {
        return approveNote;
    }

    public String getCertificatePic() {
        return certificatePic;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public long getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public long getId() {
        return id;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public String getOrgCity() {
        return orgCity;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgNote() {
        return orgNote;
    }

    public String getOrgPhone() {
        return orgPhone;
    }

    public String getOrgPics() {
        return orgPics;
    }

    public String getOrgType() {
        return orgType;
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getYear() {
        return year;
    }

    public void setApproveNote(String approveNote) {
        this.approveNote = approveNote;
    }

    public void setCertificatePic(String certificatePic) {
        this.certificatePic = certificatePic;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public void setOrgCity(String orgCity) {
        this.orgCity = orgCity;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgNote(String orgNote) {
        this.orgNote = orgNote;
    }

    public void setOrgPhone(String orgPhone) {
        this.orgPhone = orgPhone;
    }

    public void setOrgPics(String orgPics) {
        this.orgPics = orgPics;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setYear(int year) {
        this.year = year;
    }
}

/*
 * Plain mutable data holder for a project: its identity (uid, name and an integer type), session
 * and date fields, a status code and four boolean flags, each with a matching getter and setter.
 * No method checks or links its values; setting CHECKEDOUT, for example, leaves CHECKOUTDATE
 * unchanged, so callers must keep related fields in step themselves. Unset reference fields stay
 * null, numbers 0 and flags false.
 */
package de.belreto.project_server.webservice.model;

import java.util.Date;

public class Project {
    private String uid = null;
    private String name = null;
    private int type = 0;

    /**
     * The date and session fields start null, so readers must allow for a project whose dates were
     * never filled in.
     */
    private Date CHECKOUTDATE = null;
    private String SESSION_DESCRIPTION = null;
    private Date LAST_SAVED = null;
    private Date CREATED_DATE = null;
    private int STATUS = 0;

    /**
     * Every flag starts false, so a project built with either constructor reports all four as
     * false until the matching setter is called.
     */
    private boolean CAN_READ = false;
    private boolean CAN_EDIT = false;
    private boolean CHECKEDOUT = false;
    private boolean CAN_BUILD_TEAM = false;

    public Project() {
    }

    /**
     * Sets only the identity fields; the dates, status and flags keep their defaults of null, 0
     * and false.
     */
    public Project(String uid, String name, int type) {
        this();
        this.uid = uid;
        this.name = name;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getCHECKOUTDATE() {
        return CHECKOUTDATE;
    }

    public void setCHECKOUTDATE(Date checkoutDate) {
        CHECKOUTDATE = checkoutDate;
    }

    public String getSESSION_DESCRIPTION() {
        return SESSION_DESCRIPTION;
    }

    public void setSESSION_DESCRIPTION(String sessionDescription) {
        SESSION_DESCRIPTION = sessionDescription;
    }

    public Date getLAST_SAVED() {
        return LAST_SAVED;
    }

    public void setLAST_SAVED(Date lastSaved) {
        LAST_SAVED = lastSaved;
    }

    public Date getCREATED_DATE() {
        return CREATED_DATE;
    }

    public void setCREATED_DATE(Date createdDate) {
        CREATED_DATE = createdDate;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int status) {
        STATUS = status;
    }

    public boolean isCAN_READ() {
        return CAN_READ;
    }

    public void setCAN_READ(boolean canRead) {
        CAN_READ = canRead;
    }

    public boolean isCAN_EDIT() {
        return CAN_EDIT;
    }

    public void setCAN_EDIT(boolean canEdit) {
        CAN_EDIT = canEdit;
    }

    public boolean isCHECKEDOUT() {
        return CHECKEDOUT;
    }

    public void setCHECKEDOUT(boolean checkedOut) {
        CHECKEDOUT = checkedOut;
    }

    public boolean isCAN_BUILD_TEAM() {
        return CAN_BUILD_TEAM;
    }

    public void setCAN_BUILD_TEAM(boolean canBuildTeam) {
        CAN_BUILD_TEAM = canBuildTeam;
    }

}

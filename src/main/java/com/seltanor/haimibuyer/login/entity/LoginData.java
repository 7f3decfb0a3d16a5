/*
 * Holds the member identifier from a login response, with accessors and a toString for logging.
 */
package com.seltanor.haimibuyer.login.entity;

public class LoginData {
    
    String MemberID;

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    @Override
    public String toString() {
        return "LoginData [MemberID=" + MemberID + "]";
    }
    
}

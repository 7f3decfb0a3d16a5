/*
 * Wraps the single UpdateVersionData that forms the data body of the response, and stays
 * Serializable for the intent extra.
 */
package com.seltanor.haimibuyer.update.entity;

import java.io.Serializable;

public class UpdateData implements Serializable{

    private static final long serialVersionUID = -4971694553315949889L;
    /**
     * When this is null, UpdateManager stops handling without notifying anyone.
     */
    private UpdateVersionData update;

    public UpdateVersionData getUpdate() {
        return update;
    }

    public void setUpdate(UpdateVersionData update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "UpdateData [update=" + update + "]";
    }
    
    
}

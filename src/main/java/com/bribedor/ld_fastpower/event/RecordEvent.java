/*
 * Carries one boolean telling receivers whether permissions are held.
 */
package com.bribedor.ld_fastpower.event;

public class RecordEvent {
    public boolean hasPermissions = false;

    public RecordEvent(boolean permissions) {
        this.hasPermissions = permissions;
    }

}

/*
 * Stand-in for the Huawei mobile services SDK, which no public registry serves: only the members
 * this project calls, doing the work on this machine. Not a defect; see README.md.
 */
package com.huawei.hmf.tasks;

/** Hears a task's error when it fails. */
public interface OnFailureListener {
    void onFailure(Exception e);
}

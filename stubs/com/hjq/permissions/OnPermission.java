// Stand-in for the unavailable XXPermissions library (com.hjq.permissions): only the members this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some were granted; all tells whether every requested one was. */
    void hasPermission(List<String> granted, boolean all);

    /** Some were denied; never tells whether one was denied for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean never);
}

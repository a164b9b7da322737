/*
 * Holds a single stored search history string in the HISTORY_SEARCH table; insertString replaces
 * it rather than appending.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

@Table(name = "HISTORY_SEARCH")
public class HISTORY_SEARCH extends Model {
    @Column(name = "history")
    public String history;

    public void insertString(String string) {
        history = string;
    }

}

/*
 * Declares a that only extends d and adds no members of its own.
 */
package com.google.android.gms.plus.a.b;

import com.google.android.gms.common.data.d;

public interface a extends d {}

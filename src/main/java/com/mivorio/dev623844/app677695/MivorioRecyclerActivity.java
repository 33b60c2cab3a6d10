package com.mivorio.dev623844.app677695;

/**
 * Base of the list screens such as DashboardActivity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}

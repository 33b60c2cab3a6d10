package com.mivorio.dev623844.app677695;

public interface PhotoClickListener {
	void onItemClick(int position);
}

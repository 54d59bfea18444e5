package com.app.kalyanimotors.interfaces;

public interface Item {

	public boolean isSection();

}

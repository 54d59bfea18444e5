package com.app.kalyanimotors.interfaces;

import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.bean.AstroObj;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.Tips;

public interface AdapterInterface {

	public void setadaptertitle(String title);

	public void setadaptertitle(String title, Mileage mileage);

	public void setadaptertitle(String title, AlertDetail alert);

	public void setadaptertitle(String title, MyCarDetails carDetails);

	public void setadaptertitle(String title, AstroObj astro);

	public void setadaptertitle(String title, Tips tips);

}

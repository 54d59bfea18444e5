package com.app.kalyanimotors.interfaces;

import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.bean.AstroObj;
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.bean.Tips;

public interface AdapterInterface {

	public void setadaptertitle(String string);

	public void setadaptertitle(String string, Mileage string2);

	public void setadaptertitle(String string, AlertDetail string2);

	public void setadaptertitle(String string, MyCarDetails string2);

	public void setadaptertitle(String string, AstroObj string2);

	public void setadaptertitle(String string, Tips string2);

}

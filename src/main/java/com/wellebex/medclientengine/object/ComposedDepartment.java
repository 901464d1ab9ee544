/*
 * Turns a "departments" array from a JSON response into department records, each tied to the
 * hospital nested in its entry. For each entry, parseComposedDepartments builds a HospitalsData
 * from the nested "hospital" object and copies that hospital's id and name onto the department. It
 * then parses the entry's doctors and stamps the same hospital id and name onto every doctor.
 * toJson writes back only a small id-plus-hospital-id object.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComposedDepartment implements Serializable {
	private static final long serialVersionUID = -2617396344763244273L;
	
	private String id;
    private String name;
    private String remark;
    private String hospitalId;
    private String hospitalName;
    private List<DoctorData> doctors;
    
    public List<DoctorData> getDoctors() {
		return doctors;
	}
    
    public String getHospitalId() {
		return hospitalId;
	}

    public String getHospitalName() {
		return hospitalName;
	}
    
    public String getId() {
		return id;
	}
    
    public String getName() {
		return name;
	}

    public String getRemark() {
		return remark;
	}
    
    public void setDoctors(List<DoctorData> doctors) {
		this.doctors = doctors;
	}
    
    public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
    
    public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
    
    public void setId(String id) {
		this.id = id;
	}
    
    public void setName(String name) {
		this.name = name;
	}
    
    public void setRemark(String remark) {
		this.remark = remark;
	}
    
    /**
     * Only the department id and the hospital id (under the key "hid") are written. Name, remark,
     * hospital name and doctors are left out, so this object carries far less than the parser
     * reads.
     */
    public JSONObject toJson() {
    	JSONObject ret = new JSONObject();
    	try {
			ret.put("id", id);
			ret.put("hid", hospitalId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return ret;
    }
    
    /**
     * Shows the hospital name, not the department's own name.
     */
    @Override
    public String toString() {
    	return hospitalName;
    }
    
    /**
     * Returns null, not an empty list, when the "departments" array is absent, so callers must
     * check for null; an empty array gives an empty list. For example, three entries where one
     * lacks a "hospital" object yield a list of two.
     */
    public static List<ComposedDepartment> parseComposedDepartments(JSONObject json) {
    	List<ComposedDepartment> data;
    	JSONArray departments = JsonUtils.getJsonArray(json, "departments");
    	
    	if (departments == null) {
    		data = null;
    	} else {
    		data = new ArrayList<ComposedDepartment>();    		
    		for (int i = 0; i < departments.length(); ++i) {
    			JSONObject json1 = JsonUtils.getJson(departments, i);
    			if (json1 != null) {
                    JSONObject hospital = JsonUtils.getJson(json1, "hospital");
    				// Entries without a nested hospital object are skipped entirely rather than
    				// kept with empty hospital fields.
    				if (hospital != null) {
    	                ComposedDepartment cd = new ComposedDepartment();
    	                HospitalsData hos = new HospitalsData(hospital);        			
    	                cd.id = JsonUtils.getStr(json1, "id");
    	                cd.name = JsonUtils.getStr(json1, "name");
    	                cd.remark = JsonUtils.getStr(json1, "remark");
    	                cd.hospitalId = hos.getId();
    	                cd.hospitalName = hos.getName();
    	                cd.doctors = DoctorData.parseDoctorListData(json1);
    	                // Doctors are parsed from the department entry itself, then each is given
    	                // this department's hospital id and name so every doctor carries the same
    	                // hospital as its department.
    	                for (DoctorData d: cd.doctors) {
    	                	d.setHosId(cd.hospitalId);
    	                	d.setHosName(cd.hospitalName);
    	                }
    	                
    	                data.add(cd);
    				}
    			}
    		}
    	}
    	
    	return data;		
    }
}

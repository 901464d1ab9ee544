/*
 * Wraps one disease JSON record and exposes its text fields through getters that return null when
 * the cached "Disease" child is absent. The constructor keeps the whole record and caches its
 * "Disease" child, and both references are transient. Java serialization therefore writes the
 * record as a JSON string after the default fields, and readObject parses it back and rebuilds the
 * cached child. The department getter reads the outer record; every other getter reads the child.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseData implements Serializable{
	private static final long serialVersionUID = -4735297223368395712L;
		transient JSONObject mJsonObject;
		transient JSONObject mJsonObjectDisease;
		public DiseaseData(JSONObject json) {
			mJsonObject = json;
			// 获取Disease结点
			mJsonObjectDisease = JsonUtils.getJson(json,"Disease");
		}
		
		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
			// Both fields are transient, so the record is written as its string form. A null
			// record is written as null, and readObject then leaves both fields null.
			out.writeObject(mJsonObject == null ? null : mJsonObject.toString());
		}
		
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			String str = (String) in.readObject();
			if (str != null) {
				try {
					mJsonObject = new JSONObject(str);
				} catch (JSONException e) {
					// A stored string that no longer parses fails deserialization with an
					// IOException subtype instead of yielding an object with no data.
					throw new InvalidObjectException(e.getMessage());
				}
				mJsonObjectDisease = JsonUtils.getJson(mJsonObject, "Disease");
			}
		}
		
		/** 获取疾病简介 */
		public String getIntroduction(){
			if(mJsonObjectDisease==null){
				return null;
			}
			return JsonUtils.getStr(mJsonObjectDisease, "Introduction");
		}
		
		/** 获取所属科室 */
		public String getDepartment(){
			// Reads "ClassName" from the outer record, not the Disease child, so it has no null
			// guard on the child.
			return JsonUtils.getStr(mJsonObject, "ClassName");
		}
		
		/** 获取原因 */
		public String getReasonDescription(){
			if(mJsonObjectDisease==null){
				return null;
			}
			return JsonUtils.getStr(mJsonObjectDisease, "ReasonDescription");
		}
		
		/** 获取症状表现 */
		public String getSymptomDescription(){
			if(mJsonObjectDisease==null){
				return null;
			}
			return JsonUtils.getStr(mJsonObjectDisease, "SymptomDescription");
		}
		
		/** 获取查体及检验检查 */
		public String getChecking(){
			if(mJsonObjectDisease==null){
				return null;
			}
			return JsonUtils.getStr(mJsonObjectDisease, "Checking");
		}
		
		/** 获取诊断及鉴别诊断*/
		public String getDiagnosis(){
			if(mJsonObjectDisease==null){
				return null;
			}
			return JsonUtils.getStr(mJsonObjectDisease, "Diagnosis");
		}
		
		/** 获取预防 */
		public String getPrevention(){
			if(mJsonObjectDisease==null){
				return null;
			}
			return JsonUtils.getStr(mJsonObjectDisease, "Prevention");
		}
		
		/** 获取并发症 */
		public String getComplication(){
			if(mJsonObjectDisease==null){
				return null;
			}
			// The JSON key is "Concurrent", not a name matching the method.
			return JsonUtils.getStr(mJsonObjectDisease, "Concurrent");
		}
		
		/** 获取护理及治疗 */
		public String getTreatment(){
			if(mJsonObjectDisease==null){
				return null;
			}
			return JsonUtils.getStr(mJsonObjectDisease, "Treatment");
		}
}

/*
 * Wraps a drug-information JSON object and exposes selected text fields from its nested "Drug"
 * object. The constructor keeps the whole object and looks up "Drug" once. Each getter then reads
 * one key from that nested object on demand.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class MedicationData implements Serializable{

	private static final long	serialVersionUID	= -1382221838198867524L;
	private JSONObject			mJsonObject;
	/**
	 * This is null when the input was null or the lookup gave no object. Every getter checks it
	 * and returns null instead of reading.
	 */
	private JSONObject			mJsonObjectDrug;
	public MedicationData(JSONObject json) {
		mJsonObject = json;

		if(json!=null){
			mJsonObjectDrug = JsonUtils.getJson(json, "Drug");
		}
	}
	
	public String getName(){
		return mJsonObjectDrug == null ? null:JsonUtils.getStr(mJsonObjectDrug, "CommonName");
	}
	/**
	 * The type is read from the "ForensicClassification" key.
	 */
	public String getType(){
		return mJsonObjectDrug == null ? null:JsonUtils.getStr(mJsonObjectDrug, "ForensicClassification");
	}
	public String getComponent(){
		return mJsonObjectDrug == null ? null:JsonUtils.getStr(mJsonObjectDrug, "Component");
	}
	public String getDosage(){
		return mJsonObjectDrug == null ? null:JsonUtils.getStr(mJsonObjectDrug, "Dosage");
	}
	public String getIndication(){
		return mJsonObjectDrug == null ? null:JsonUtils.getStr(mJsonObjectDrug, "Indication");
	}
	/**
	 * Reads the "Contraindications" key even though the method name is shorter.
	 */
	public String getContraints(){
		return mJsonObjectDrug == null ? null:JsonUtils.getStr(mJsonObjectDrug, "Contraindications");
	}
	public String getPrecautions(){
		return mJsonObjectDrug == null ? null:JsonUtils.getStr(mJsonObjectDrug, "Precautions");
	}
	public String getReaction(){
		return mJsonObjectDrug == null ? null:JsonUtils.getStr(mJsonObjectDrug, "AdverseReactions");
	}
	
	
	
}

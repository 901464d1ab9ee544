/*
 * Holds one appointment record parsed from nested JSON. The visit time and fees sit under
 * "expect", and the patient, doctor, department and hospital details each sit under their own key.
 * parseToRegisterList turns a response's "items" array into a list by calling the JSON constructor
 * on each element. toJson rebuilds the same nesting with the same keys, so its output can be read
 * by the JSON constructor again. The remaining members are mostly getters and setters, and getSex
 * maps the int sex to a Chinese label.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情
 */
public class RegisterData implements Serializable
{
    /**
     * Fixed so that serialized instances stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 286483215292451498L;

    private String          ID;
    
    private String          password;

    /** 预约的状态*/
    private int             status = 0;
    
    /**
     * Filled only from the expect object, together with day, shift, index, time and the three fee
     * strings.
     */
    private String          date;

    /** 星期几*/
    private String          day;

    /** 上午/下午*/
    private int             shift = 3;

    /** 医生姓名*/
    private String          drName;

    /** 科室名字*/
    private String          depName;

    /** 医院名字*/
    private String          hospName;

    /** 病人*/
    private String          name;

    private String          phone;

    private String          card;

    /**
     * getSex shows 0 as female and any other value as male.
     */
    private int             sex;
    
    private String          drID;

    private String          depID;
    
    /**预约时间 */
    private String          time;
    
    /**医生头衔 */
    private String drTitle;
    
    /** 签到号*/
    private int             index = -1;
    
    /** 开约时间*/
    private String          xdTime;
    
    /**医院id */
    private String          hospId;
    
    /**当前时间*/
    private String  nowdate;
    
    /**挂号费（单位：分）*/
    private String          cost;
    
    /**医保卡号*/
    private String insuranceCard;
    
    /**挂号类型（预约：APPOINTMENT,挂号：REGISTRATION）*/
    private String regType;
    
    /**服务费*/
    private String service_fee;
    
    /**
     * Read from the top-level accRegId key, not from a nested object.
     */
    private String accRegId;
    
    /**
     * 医生科室陪护地址
     */
    private String address;
    
    /**
     * 某一个时间段的挂号序号
     */
    private String signalId;
    
    /**
     * 订单状态
     */
    private int order_status;
    
    /**
     * Read from expect.regFee and kept as text, like cost and service_fee.
     */
    private String reg_fee;
    
    /**
     * Read from the patient object's patId key.
     */
    private String patId;
    
    /**
     * Read from the patient object's id key, which is a different key from the one patId uses.
     */
    private String patientId;
    
    /**医院科室地址*/
    private String depAddress;
    
    /**
     * 解析出挂号Data
     */
    public static List<RegisterData> parseToRegisterList(JSONObject info)
    {
        // Each element of the items array becomes one RegisterData, in array order.
        List<RegisterData> reglist = new ArrayList<RegisterData>();
        JSONArray jsonArray = JsonUtils.getJsonArray(info, "items");
        for(int i = 0; i<jsonArray.length(); i++){
         // opt returns the element at i unchanged, and the cast requires every item to be a JSON
         // object.
         JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
         RegisterData data = new RegisterData(jsonObject);
         reglist.add(data);
     }
     return reglist;
    }

    /**
     * Leaves status 0, shift 3 and index -1 with all other fields null or zero, for callers that
     * fill the object through setters.
     */
    public RegisterData(){
    }
    
    /**
     * Top-level keys are read first. Each nested group is read only when JsonUtils.getJson returns
     * non-null, and a missing group leaves its fields at their defaults.
     */
    public RegisterData(JSONObject o)
    {
        ID = JsonUtils.getStr(o, "id");

        password = JsonUtils.getStr(o, "password");

        status = JsonUtils.getInt(o, "status");
        //预约的订单状态；
        order_status = JsonUtils.getInt(o, "order_status");
        xdTime = JsonUtils.getStr(o, "created");
        nowdate = JsonUtils.getStr(o, "nowDateStr");
        signalId = JsonUtils.getStr(o, "signalId");
        regType = JsonUtils.getStr(o, "regType");
        accRegId = JsonUtils.getStr(o, "accRegId");
        // When expect is absent, date, day, time and the fees stay null while shift keeps 3 and
        // index keeps -1.
        JSONObject appointtime = JsonUtils.getJson(o, "expect");
        if (appointtime != null)
        {
            date = JsonUtils.getStr(appointtime, "date");
            day = JsonUtils.getStr(appointtime, "day");
            shift = JsonUtils.getInt(appointtime, "shift");
            index = JsonUtils.getInt(appointtime, "index");
            time = JsonUtils.getStr(appointtime, "time");
            cost = JsonUtils.getStr(appointtime,"cost");
            service_fee = JsonUtils.getStr(appointtime,"serviceFee");
            reg_fee = JsonUtils.getStr(appointtime,"regFee");
        }
        // When patient is absent, sex stays 0, so getSex reports female.
        JSONObject patient = JsonUtils.getJson(o, "patient");
        if (patient != null)
        {
            name = JsonUtils.getStr(patient, "name");
            phone = JsonUtils.getStr(patient, "phone");
            card = JsonUtils.getStr(patient, "card");
            sex = JsonUtils.getInt(patient, "sex");
            insuranceCard = JsonUtils.getStr(patient, "insurance_card");
            patId=JsonUtils.getStr(patient, "patId");
            patientId=JsonUtils.getStr(patient, "id");
        }
        JSONObject doc = JsonUtils.getJson(o, "doctor");
        if (doc != null)
        {
            drID = JsonUtils.getStr(doc, "id");
            drName = JsonUtils.getStr(doc, "name");
            drTitle = JsonUtils.getStr(doc, "title");
        }

        JSONObject dep = JsonUtils.getJson(o, "department");
        if (dep != null)
        {
            depID = JsonUtils.getStr(dep, "id");
            depName = JsonUtils.getStr(dep, "name");
            // This department address is separate from the top-level address read at the end.
            depAddress= JsonUtils.getStr(dep, "address");
        }
        
        JSONObject hosp = JsonUtils.getJson(o, "hospital");
        if (hosp != null)
        {
            hospId = JsonUtils.getStr(hosp, "id");
            hospName = JsonUtils.getStr(hosp, "name");
        }
        
        // Read from the top level, not from department or hospital.
        address = JsonUtils.getStr(o, "address"); 
    }

    public String getNowdate()
    {
        return nowdate;
    }
    public void setNowdate(String nowdate)
    {
        this.nowdate = nowdate;
    }
    public String getCard()
    {
        return card;
    }

    public String getDate()
    {
        return date;
    }

    public String getDay()
    {
        return day;
    }

    public String getDepID()
    {
        return depID;
    }

    public String getDepName()
    {
        return depName;
    }
    
    
    public String getDepAddress() {
		return depAddress;
	}
	public void setDepAddress(String depAddress) {
		this.depAddress = depAddress;
	}
	public String getDrID()
    {
        return drID;
    }

    public String getDrName()
    {
        return drName;
    }
    
    public String getDrTitle()
    {
        return drTitle;
    }
    
    public String getHospName()
    {
        return hospName;
    }

    public String getID()
    {
        return ID;
    }

    public int getIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }

    public String getPassword()
    {
        return password;
    }

    public String getPhone()
    {
        return phone;
    }
    
    /**
     * For example, sex 0 returns 女, while 1 or 2 returns 男.
     */
    public String getSex()
    {
        final String female = "女"; 
        final String male = "男"; 
        String s = (sex == 0) ? female : male;
        return s;
    }

    public int getShift()
    {
        return shift;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Returns the same field as getOrder_status.
     */
    public int getorder_status()
    {
        return order_status;
    }

    public String getTime()
    {
        return time; 
    }
    
    public String getCost()
    {
        return cost; 
    }
    
    public String getService_fee()
    {
        return service_fee; 
    }
    
    public String getReg_fee()
    {
        return reg_fee; 
    }
    
    public void setDrTitle(String drTitle)
    {
        this.drTitle = drTitle;
    }
    public void setHospName(String hospName)
    {
        this.hospName = hospName;
    }
    public void setIndex(int i)
    {
        this.index = i;
    }
    public void setTime(String time)
    {
        this.time = time;
    }
    
    /** 开约时间*/
    public String getXdTime()
    {
        return xdTime;
    }
    /** 开约时间*/
    public void setXdTime(String xdTime)
    {
        this.xdTime = xdTime;
    }

    public String getHospId()
    {
        return hospId;
    }

    public void setHospId(String hospId)
    {
        this.hospId = hospId;
    }

    public String getInsuranceCard()
    {
        return insuranceCard;
    }

    public void setInsuranceCard(String insuranceCard)
    {
        this.insuranceCard = insuranceCard;
    }

    public String getSignalId()
    {
        return signalId;
    }

    public void setSignalId(String signalId)
    {
        this.signalId = signalId;
    }

    /**订单状态；*/
    public int getOrder_status()
    {
        return order_status;
    }

    public void setOrder_status(int order_status)
    {
        this.order_status = order_status;
    }

    
    public void setID(String id)
    {
        ID = id;
    }

    
    public void setPassword(String password)
    {
        this.password = password;
    }

    
    public void setStatus(int status)
    {
        this.status = status;
    }

    
    public void setDate(String date)
    {
        this.date = date;
    }

    
    public void setDay(String day)
    {
        this.day = day;
    }

    
    public void setShift(int shift)
    {
        this.shift = shift;
    }

    
    public void setName(String name)
    {
        this.name = name;
    }

    
    public void setCost(String cost)
    {
        this.cost = cost;
    }

    
    public void setService_fee(String service_fee)
    {
        this.service_fee = service_fee;
    }

    public void setReg_fee(String reg_fee)
    {
        this.reg_fee = reg_fee;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    
    public void setCard(String card)
    {
        this.card = card;
    }

    
    public void setSex(int sex)
    {
        this.sex = sex;
    }

    
    public void setDrID(String drID)
    {
        this.drID = drID;
    }

    
    public void setDrName(String drName)
    {
        this.drName = drName;
    }

    
    public void setDepID(String depID)
    {
        this.depID = depID;
    }

    
    public void setDepName(String depName)
    {
        this.depName = depName;
    }

    /** 挂号类型（预约：APPOINTMENT,挂号：REGISTRATION）*/
    public String getRegType()
    {
        return regType;
    }

    /** 挂号类型（预约：APPOINTMENT,挂号：REGISTRATION）*/
    public void setRegType(String regType)
    {
        this.regType = regType;
    }

    public String getAccRegId()
    {
        return accRegId;
    }

    public void setAccRegId(String accRegId)
    {
        this.accRegId = accRegId;
    }

    public String getPatId() {
		return patId;
	}

	public void setPatId(String patId) {
		this.patId = patId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	/**
	 * All five nested objects are always emitted, even when the source JSON lacked them. A missing
	 * group therefore comes back as an object holding only defaults, for example expect with shift
	 * 3 and index -1.
	 */
	public JSONObject toJson()
    {
        JSONObject o = new JSONObject();
        try {
            o.put("id", ID);
            o.put("password", password); 
            o.put("status", status);
            o.put("order_status", order_status);
            o.put("created", xdTime); 
            o.put("nowDateStr", nowdate);
            o.put("signalId", signalId);  //挂号序号
            o.put("regType", regType);
            o.put("accRegId", accRegId);
            
            // These keys match the ones the JSON constructor reads from expect, including
            // serviceFee and regFee for the two underscore fields.
            JSONObject appointtime = new JSONObject();
            appointtime.put("date", date);
            appointtime.put("day", day);
            appointtime.put("time", time);
            appointtime.put("shift", shift);
            appointtime.put("index", index);
            appointtime.put("cost", cost);
            appointtime.put("serviceFee", service_fee);
            appointtime.put("regFee", reg_fee);
            o.put("expect", appointtime); 
            
            JSONObject patient = new JSONObject();
            patient.put("name", name);
            patient.put("phone", phone);
            patient.put("card", card);
            patient.put("sex", sex);
            // insuranceCard goes out as insurance_card, and patientId goes out as id, matching the
            // constructor.
            patient.put("insurance_card", insuranceCard);
            patient.put("patId", patId);
            patient.put("id", patientId);
            o.put("patient", patient);
            
            JSONObject doc = new JSONObject();
            doc.put("id", drID);
            doc.put("name", drName);
            doc.put("title", drTitle);
            o.put("doctor", doc);
            
            JSONObject dep = new JSONObject();
            dep.put("id", depID);
            dep.put("name", depName);
            o.put("department", dep);
            // dep is already attached to o, but it is held by reference, so the address added here
            // still appears in the output.
            dep.put("address", depAddress);
            
            JSONObject hosp = new JSONObject();
            hosp.put("id", hospId);
            hosp.put("name", hospName);
            o.put("hospital", hosp);
            
            o.put("address", address); 
            
        }catch (JSONException e)
        {
            // The exception is only printed, and the object is returned with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        
        return o;
    }

    /**
     * @return the address
     */
    public String getAddress()
    {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address)
    {
        this.address = address;
    }
        
}

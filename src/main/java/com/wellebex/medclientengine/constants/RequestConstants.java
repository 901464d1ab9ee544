/*
 * Holds the integer request codes and three string keys used to label client requests, grouped
 * into blocks of a private base value plus an offset. Most blocks start at their own multiple of
 * 0x100, such as user codes from 0x200, reports from 0x700 and media from 0xC00. Some codes are
 * written as bare literals inside another block's range instead. Several pairs and one group of
 * four share a single value. Since all are compile-time ints, one switch can hold only one case
 * label per value, and a receiver of a shared code cannot tell its names apart.
 */
package com.wellebex.medclientengine.constants;

/**
 * 请求状态标识
 */
public final class RequestConstants {
    /**
     * 无请求
     */
    public static final int REQUEST_NONE = 0;

    //-----------------------------------------------------------------------------------------------------------------
    // 请求状态 图标 SIGN REQUEST_BASE_ 为开始
    //-----------------------------------------------------------------------------------------------------------------
    /**
     * 请求状态 - 推送
     */
    private static final int REQUEST_BASE_PUSH = 0x0000;
    /**
     * 请求状态 - 用户
     */
    private static final int REQUEST_BASE_USER = 0x0200;
    /**
     * 请求状态 - 用户头像
     */
    private static final int REQUEST_BASE_AVATAR = 0x0800;

    /**
     * 请求状态 - 通用
     */
    private static final int REQUEST_BASE_GENERAL = 0x0100;

    /**
     * 检查更新
     */
    public static final int REQUEST_CHECK_UPGRADE = REQUEST_BASE_GENERAL + 4;
    /**
     * 分享消息
     */
    public static final int REQUEST_SHARE_MSG = REQUEST_BASE_GENERAL + 89;


    //-----------------------------------------------------------------------------------------------------------------
    // 请求状态 - 用户 SYSTEM REQUEST_BASE_USER
    //-----------------------------------------------------------------------------------------------------------------
    public static final int REQUEST_ANONYM_SIGNIN = REQUEST_BASE_GENERAL + 0;
    /**
     * 普通登录
     */
    public static final int REQUEST_USER_SIGNIN = REQUEST_BASE_GENERAL + 1;
    /**
     * QQ登录
     */
    public static final int REQUEST_USER_QQ_SIGNIN = REQUEST_BASE_GENERAL + 2;
    /**
     * Although the section banner names REQUEST_BASE_USER, these codes are built from
     * REQUEST_BASE_GENERAL, so sign-out is 0x100 + 3 = 0x103 and sits among the general codes, not
     * in the 0x200 user block.
     */
    public static final int REQUEST_USER_SIGNOUT = REQUEST_BASE_GENERAL + 3;
    /**
     * Offset 4 (0x104) is already REQUEST_CHECK_UPGRADE, so the invitation codes continue at 0x105
     * to 0x107; REQUEST_TYPE_LIST takes 0x108 and REQUEST_SHARE_MSG 0x100 + 89 = 0x159, so a new
     * general code must pick an offset none of these use.
     */
    public static final int REQUEST_FRIENDS_INVITATION = REQUEST_BASE_GENERAL + 5;
    public static final int REQUEST_FRIENDS_INVITATION_NEW = REQUEST_BASE_GENERAL + 6;
    public static final int REQUEST_FRIENDS_INVITATION_NEW_TWO = REQUEST_BASE_GENERAL + 7;

    /**
     * 读取，上传QQ个人信息RequestTypes
     */
    public static final int REQUEST_TYPE_GET = 0xFF;
    /**
     * 增加QQ个人信息RequestTypes
     */
    public static final int REQUEST_TYPE_POST = 0xFE;
    /**
     * 删除QQ个人信息RequestTypes
     */
    public static final int REQUEST_TYPE_DEL = 0xFD;
    /**
     * 查询QQ个人信息RequestTypes
     */
    public static final int REQUEST_TYPE_LIST = REQUEST_BASE_GENERAL + 0x08;

    //-----------------------------------------------------------------------------------------------------------------
    // 请求状态 - 推送 PAY REQUEST_BASE_PUSH
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * 下单接口(旧)
     */
    public static final int REQUEST_PAY_ORDER = REQUEST_BASE_PUSH + 1;
    /**
     * 支付状态查询(旧)
     */
    public static final int REQUEST_PAY_RESULT = REQUEST_BASE_PUSH + 2;
    /**
     * 费用查询(合并)下单总接口
     */
    public static final int REQUEST_PAY_ORDER_NEW = REQUEST_BASE_PUSH + 3;
    /**
     * 支付状态查询(新)
     */
    public static final int REQUEST_PAY_RESULT_NEW = REQUEST_BASE_PUSH + 4;
    /**
     * Push-block codes are small decimal values: 0 to 7, 9, 17 and 25 (0x19). REQUEST_PRICE_QUERY
     * reuses 3 with REQUEST_PAY_ORDER_NEW, and REQUEST_GET_PUSH_DATA at offset 0 equals
     * REQUEST_NONE, so a code of 0 cannot be told apart from no request.
     */
    public static final int REQUEST_PAY_SIGN_NEW = REQUEST_BASE_PUSH + 5;
    /**
     * 0 + 6 = 6; the value 8 is not used by any code in this class, while 9, 17 and 25 are taken
     * further down.
     */
    public static final int REQUEST_TO_PAY_LIST = REQUEST_BASE_PUSH + 6;
    /**
     * 查询费用(合并接口)，不触发下单
     */
    public static final int REQUEST_PRICE_QUERY = REQUEST_BASE_PUSH + 3;
    /**
     * 自主挂号查询费用,下自助挂号单
     */
    public static final int REQUEST_PAY_SELF_CREATE_ORDER = REQUEST_BASE_PUSH + 7;
    /**
     * 自助缴费接口，卡费处理
     */
    public static final int REQUEST_TYPE_CARD_HANDLING = REQUEST_BASE_PUSH + 0x19;
    //挂号缴费查询
    public static final int REQUEST_PAY_ORDER_SIGN = REQUEST_BASE_PUSH + 17;

    /**
     * 提交数据，请求完善的数据信息
     */
    public static final int REQUEST_POST_PUSH_DATA = REQUEST_BASE_PUSH + 9;

    /**
     * 获取数据，请求完善的数据信息
     */
    public static final int REQUEST_GET_PUSH_DATA = REQUEST_BASE_PUSH + 0;


    /**
     * These media codes are literals rather than REQUEST_BASE_MEDIA plus an offset, yet they land
     * in the same 0xC00 block (0xC13, 0xC15 to 0xC17), so changing that base does not move them
     * and a new media offset must avoid 0x13 and 0x15 to 0x17 among others.
     */
    public static final int REQUEST_MEDIA_GUIDE = 0xC16;
    public static final int REQUEST_MEDIA_XUZHI = 0xC17;
    public static final int REQUEST_MEDIA_SERVICE = 0xC15;
    public static final int REQUEST_MEDIA_PROJECT = 0xC13;

    /**
     * 自助缴费自主挂号等接口
     */
    private static final int REQUEST_BASE_SELF_PAYMENT = 0x1000;
    /**
     * 查询就诊列表接口
     * 须进行登录,挂号,本接口作为就诊列表及缴费列表界面的数据接口
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_LIST = REQUEST_BASE_SELF_PAYMENT + 1;
    /**
     * The self-payment block runs without gaps from 0x1001 to 0x1011 (this is 0x1003, with
     * create-order at 0x1002 declared further down), then resumes at 0x1021 and 0x1022; offsets
     * 0x12 to 0x20 are free.
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_GET_URL = REQUEST_BASE_SELF_PAYMENT + 3;

    /**
     * 获取就诊详情接口
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_GET_DETAIL = REQUEST_BASE_SELF_PAYMENT + 4;

    /**
     * 查询余额接口
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_GET_BALANCE = REQUEST_BASE_SELF_PAYMENT + 5;

    /**
     * 获取签名数据接口
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_GET_SIGNATURE = REQUEST_BASE_SELF_PAYMENT + 6;

    /**
     * 更新交易状态
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_UPDATE_BUSINESS = REQUEST_BASE_SELF_PAYMENT + 7;

    /**
     * 就诊卡直接缴费接口
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_CARD_PAY = REQUEST_BASE_SELF_PAYMENT + 8;
    /**
     * 查询充值流水
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_RECHARGE_HIS = REQUEST_BASE_SELF_PAYMENT + 9;
    /**
     * Offsets in this block are hex, so 0xA is 10 and this code is 0x100A, directly after the
     * recharge history code at 0x1009.
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_FEE_LIST = REQUEST_BASE_SELF_PAYMENT + 0xA;
    public static final int REQUEST_TYPE_SELF_PAYMENT_FEE_CARD_PAY = REQUEST_BASE_SELF_PAYMENT + 0xB;

    /**
     * 生成支付交易
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_CREATE_ORDER = REQUEST_BASE_SELF_PAYMENT + 0x2;
    /**
     * 网银支付
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_BANK_PAY = REQUEST_BASE_SELF_PAYMENT + 0x10;

    /**
     * 生成支付交易(费用列表)
     */
    public static final int REQUEST_TYPE_FEE_CREATE_ORDER = REQUEST_BASE_SELF_PAYMENT + 0xC;

    /**
     * 0x100D; 0x100C is REQUEST_TYPE_FEE_CREATE_ORDER above and 0x1010 is the bank payment code,
     * so the three history codes fill 0x100D to 0x100F.
     */
    public static final int REQUEST_TYPE_FEE_PAY_HISTROY = REQUEST_BASE_SELF_PAYMENT + 0xD;

    public static final int REQUEST_TYPE_FEE_PAY_ITEM_HISTROY = REQUEST_BASE_SELF_PAYMENT + 0xE;

    public static final int REQUEST_TYPE_FEE_PAY_ITEM_SUB_HISTROY = REQUEST_BASE_SELF_PAYMENT + 0xF;

    /**
     * 0x1011, the last code of the contiguous run that starts at 0x1001.
     */
    public static final int REQUEST_TYPE_DETAIL_QUERY = REQUEST_BASE_SELF_PAYMENT + 0x11;

    /**
     * 0x21 is hex, so this is 0x1021 (4129), not 0x1000 + 21.
     */
    public static final int REQUEST_TYPE_SELF_PAYMENT_DETAIL_HIS = REQUEST_BASE_SELF_PAYMENT + 0x21;

    public static final int REQUEST_TYPE_SELF_PAYMENT_LIST_HIS = REQUEST_BASE_SELF_PAYMENT + 0x22;


    /**
     * Unlike every other constant here these are String keys, not request codes, so they never
     * collide with the int values.
     */
    public static final String KEY_REQUEST_TYPE = "request_type";
    public static final String KEY_REQUEST_ENTITY = "request_entity";
    /**
     * The value is the bare string "result", without the request_ prefix the two keys above carry,
     * so it cannot be derived from them by swapping the suffix; refer to the constant itself.
     */
    public static final String KEY_REQUEST_RESULT = "result";


    /**
     * 患者注册短信验证码校验支持链接
     */
    public static final int REQUEST_USER_PATIENT_VERIFY_SUPPORT = REQUEST_BASE_USER + 0x00;
    /**
     * 患者短信验证码获取
     */
    public static final int REQUEST_USER_PATIENT_VERIFY_GET_CODE = REQUEST_BASE_USER + 0x01;
    /**
     * 患者短信验证码校验
     */
    public static final int REQUEST_USER_PATIENT_VERIFY_CHECK_CODE = REQUEST_BASE_USER + 0x02;
    /**
     * 患者注册
     */
    public static final int REQUEST_USER_SIGNUP = REQUEST_BASE_USER + 0x03;
    /**
     * 获取患者详细数据
     */
    public static final int REQUEST_USER_PATIENT_DETAIL = REQUEST_BASE_USER + 0x04;
    /**
     * 患者资料修改
     */
    public static final int REQUEST_USER_PATIENT_MODIFY = REQUEST_BASE_USER + 0x05;

    /**
     * 患者密码修改，修改自己当前账号为密码
     */
    public static final int REQUEST_USER_PATIENT_PASSWORD = REQUEST_BASE_USER + 0x06;
    /**
     * 患者密码修改
     */
    public static final int REQUEST_USER_PATIENT_VERIFY_CHANGE_PASSWORD = REQUEST_BASE_USER + 0x08;
    /**
     * 获取密码验证码
     */
    public static final int REQUEST_USER_VERIFY_GET_PASSWORD = REQUEST_BASE_USER + 0x07;

    /**
     * 获取验证码
     */
    public static final int REQUEST_USER_VERIFY_GET_PASSWORD_SMS_CODE = REQUEST_BASE_USER + 0x40;
    /**
     * 身份证验证接口
     */
    public static final int REQUEST_USER_IDENCODE = REQUEST_BASE_USER + 0x41;
    /**
     * Written as a literal, but 0x277 equals REQUEST_BASE_USER + 0x77, so it lies in the user
     * block and a new user code at offset 0x77 would share its value.
     */
    public static final int REQUEST_USER_GETRECOMMENDDATA = 0x0277;


    /**
     * Doctor codes are 0x209 and then 0x210 to 0x215; the offsets are hex, so 0x20A to 0x20F are
     * left free, and 0x216 onward belongs to the patient codes below.
     */
    public static final int REQUEST_USER_DOCTOR_DETAIL = REQUEST_BASE_USER + 0x09;
    public static final int REQUEST_USER_DOCTOR_MODIFY = REQUEST_BASE_USER + 0x10;
    public static final int REQUEST_USER_DOCTOR_PASSWORD = REQUEST_BASE_USER + 0x11;
    public static final int REQUEST_USER_DOCTOR_VERIFY_SUPPORT = REQUEST_BASE_USER + 0x12;
    public static final int REQUEST_USER_DOCTOR_VERIFY_GET_CODE = REQUEST_BASE_USER + 0x13;
    public static final int REQUEST_USER_DOCTOR_VERIFY_CHECK_CODE = REQUEST_BASE_USER + 0x14;
    /**
     * 0x215 is the last doctor code; 0x200 to 0x208 hold the patient verification codes, 0x216 to
     * 0x228 the patient and card codes, and 0x230, 0x240, 0x241 and 0x277 lie further out.
     */
    public static final int REQUEST_USER_DOCTOR_VERIFY_CHANGE_PASSWORD = REQUEST_BASE_USER + 0x15;


    /**
     * 卡处理类接口
     */
    /**
     * 获取就诊卡集合
     */
    public static final int REQUEST_PATIENT_GET_CARDS = REQUEST_BASE_USER + 0x22;
    /**
     * 设置默认卡
     */
    public static final int REQUEST_PATIENT_SET_DEFAULT_CARD = REQUEST_BASE_USER + 0x21;
    /**
     * 添加默认医院绑定卡
     */
    public static final int REQUEST_PATIENT_ADD_CARD = REQUEST_BASE_USER + 0x23;
    /**
     * 在其它医院获得已经绑定的卡
     */
    public static final int REQUEST_PATIENT_GET_CODE = REQUEST_BASE_USER + 0x24;
    /**
     * 在其它院绑卡接口（默认:绑定卡里认证）
     */
    public static final int REQUEST_PATIENT_AUTHENTICATE = REQUEST_BASE_USER + 0x25;

    /**
     * 获取医保卡集合
     */
    public static final int REQUEST_PATIENT_GET_PATIENT_CARDS = REQUEST_BASE_USER + 0x26;

    /**
     * 0x200 + 0x27 = 0x227, just after the insurance-card list at 0x226.
     */
    public static final int REQUEST_PATIENT_PATIENT_CARD_DELETE = REQUEST_BASE_USER + 0x27;
    /**
     * 0x230, past the card and patient codes at 0x221 to 0x228; 0x229 to 0x22F are free.
     */
    public static final int REQUEST_PATIENT_GET_HOS_CARDS = REQUEST_BASE_USER + 0x30;

    /*--------------------------------------------------------------------------------*/
    /*新用户处理接口*/
    /**
     * 添加就诊人
     */
    public static final int REQUEST_PATIENT_ADD_NEW = REQUEST_BASE_USER + 0x16;
    /**
     * 修改就诊人
     */
    public static final int REQUEST_PATIENT_MODIFY_NEW = REQUEST_BASE_USER + 0x17;
    /**
     * 就诊人列表
     */
    public static final int REQUEST_PATIENT_LIST_NEW = REQUEST_BASE_USER + 0x18;
    /**
     * 就诊人详情
     */
    public static final int REQUEST_PATIENT_DETAIL_NEW = REQUEST_BASE_USER + 0x19;

    /**
     * 删除就诊人接口
     */
    public static final int REQUEST_PATIENT_DELETE_NEW = REQUEST_BASE_USER + 0x28;

    /**
     * 获取默认就诊人接口
     */
    public static final int REQUEST_PATIENT_DEFAULT = REQUEST_BASE_USER + 0x20;


    /**********************************************医生建档**************************************************************/
    public static final int REQUEST_DOCTOR_FIND_PASSWORD_VERIFYPHONE = 0x0B01;

    //---------------------
    /**
     * 扩展问题集合接口
     */
    public static final int REQUEST_PATIENT_DESC = 0x0616;
    /**
     * 扩展问题修改接口
     */
    public static final int REQUEST_PATIENT_DESC_UPDATE = 0x0617;
    /**
     * 扩展问题查询接口
     */
    public static final int REQUEST_PATIENT_DESC_QUERY = 0x0618;
    //-------------------------------------------------


    //-----------------------------------------------------------------------------------------------------------------
    // 请求状态 - 用户头像 SIGN REQUEST_BASE_AVATAR
    //-----------------------------------------------------------------------------------------------------------------
    /**
     * 患者头像上传
     */
    public static final int REQUEST_PATIENT_AVATAR_UPLOAD = REQUEST_BASE_AVATAR + 0x01;
    /**
     * 患者头像获取
     */
    public static final int REQUEST_PATIENT_AVATAR_DOWNLOAD = REQUEST_BASE_AVATAR + 0x02;
    /**
     * 医生头像上传
     */
    public static final int REQUEST_DOCTOR_AVATAR_UPLOAD = REQUEST_BASE_AVATAR + 0x03;
    /**
     * 医生头像获取
     */
    public static final int REQUEST_DOCTOR_AVATAR_DOWNLOAD = REQUEST_BASE_AVATAR + 0x04;

    //-----------------------------------------------------------------------------------------------------------------
    // 请求状态 - 卡相关接口 CARD REQUEST_BASE_CARD
    //-----------------------------------------------------------------------------------------------------------------
    private static final int REQUEST_BASE_CARD = 0x00000001;
    /**
     * REQUEST_BASE_CARD is 1, not a multiple of 0x100, so adding 0xE01 gives 0xE02; the queue list
     * is 0xE01 and the two alert codes are 0xE02 and 0xE03, all inside the 0xE00 range.
     */
    public static final int REQUEST_ADD_ALERT = REQUEST_BASE_CARD + 0xE01;
    public static final int REQUEST_DELETE_ALERT = REQUEST_BASE_CARD + 0xE02;
    /**
     * 队列提醒
     */
    public static final int REQUEST_QUEUE_LIST = REQUEST_BASE_CARD + 0xE00;

    //-----------------------------------------------------------------------------------------------------------------
    // 请求状态 - 医学费用 MEDICAL_PRICE REQUEST_BASE_MEDICAL_PRICE
    //-----------------------------------------------------------------------------------------------------------------
    private static final int REQUEST_BASE_MEDICAL_PRICE = 0x00000002;
    /**
     * 药品 Medicine 列表（JSON类型MTypeMedchine）
     */
    public static final int REQUEST_TYPE_MEDICAL_MEDICHINE = REQUEST_BASE_MEDICAL_PRICE + 0x19;
    /**
     * 检查类别 MTypeMedicalTypes 列表
     */
    public static final int REQUEST_TYPE_MEDICAL_TYPES = REQUEST_BASE_MEDICAL_PRICE + 0x18;
    /**
     * 检查项目 MTypeMedicalItem 列表
     */
    public static final int REQUEST_TYPE_MEDICAL_ITEMS = REQUEST_BASE_MEDICAL_PRICE + 0x20;
    /**
     * 检查套餐 MTypeMedicalSet 列表
     */
    public static final int REQUEST_TYPE_MEDICAL_SET = REQUEST_BASE_MEDICAL_PRICE + 0x21;

    /**
     * 检查项目 MTypeMedicalItem 详情
     */
    public static final int REQUEST_TYPE_MEDICAL_ITEMS_DETAIL = REQUEST_BASE_MEDICAL_PRICE + 0x22;
    /**
     * 检查套餐 MTypeMedicalSet 详情
     */
    public static final int REQUEST_TYPE_MEDICAL_SET_DETAIL = REQUEST_BASE_MEDICAL_PRICE + 0x23;
    /**
     * These literals sit in the 0xC00 media range next to the computed MEDIA_NAME_ codes at 0xC18
     * to 0xC24; 0xC25, 0xC26 and 0xC28 continue just above that run.
     */
    public static final int REQUEST_MEDIA_ZHINAN = 0xC25;
    public static final int REQUEST_MEDIA_FLOOR_GEIDE = 0xC28;
    /**
     * 0xC10 lies just above the computed media list codes 0xC01 to 0xC09 and below the two codes
     * at 0xC11.
     */
    public static final int REQUEST_MEDIA_TJ_LIST = 0xC10;
    public static final int REQUEST_MEDIA_HEALTH_CENTER = 0xC26;

    //月子中心
    public static final int REQUEST_MEDIA_CONFINEMENT_CENTER = 0xC27;
    /**
     * 0xC27, the same value as REQUEST_MEDIA_CONFINEMENT_CENTER two lines up, so the two cannot
     * both be case labels in one switch and a receiver of 0xC27 cannot tell which was meant.
     */
    public static final int REQUEST_MEDIA_ZHINAN_LIST = 0xC27;
    public static final int REQUEST_MEDIA_HEALTH_EXAMINATION_LIST = 0xC29;
    /**
     * 0xC30 is hex, so it is 0xC29 + 7 rather than the next number; 0xC2A to 0xC2F are free.
     */
    public static final int REQUEST_MEDIA_HEALTH_FITNESS = 0xC30;

    /**
     * 检验报告
     */
    private static final int REQUEST_BASE_REPORT = 0x00000700;
    /**
     * 耳鼻喉检查报告
     */
    public static final int REQUEST_REPORT_JCJL = REQUEST_BASE_REPORT + 0x12;
    /**
     * 检验报告检查报告查询
     */
    public static final int REQUEST_REPORT_QUARY = REQUEST_BASE_REPORT + 0x10;
    /**
     * 检验报告检查报告查询详情
     */
    public static final int REQUEST_REPORT_QUARY_DETAIL = REQUEST_BASE_REPORT + 0x11;
    /**
     * 体检报告列表
     */
    public static final int REQUEST_REPORT_EXAMINATION = REQUEST_BASE_REPORT + 0x6;
    /**
     * 所有报告列表
     */
    public static final int REQUEST_REPORT_LIST = REQUEST_BASE_REPORT + 0x8;
    /**
     * 所有报告列表详情
     */
    public static final int REQUEST_REPORT_LIST_DETAIL = REQUEST_BASE_REPORT + 0x9;
    /**
     * Report codes are REQUEST_BASE_REPORT 0x700 plus a hex offset: 0x700 to 0x706 and 0x708 to
     * 0x712 are taken, leaving 0x707 free; these two are 0x704 and 0x705.
     */
    public static final int REQUEST_REPORT_SH_LIST = REQUEST_BASE_REPORT + 0x4;
    public static final int REQUEST_REPORT_SH_LIST_LAIZHOU = REQUEST_BASE_REPORT + 0x5;
    /**
     * 检验报告
     */
    public static final int REQUEST_ASSAYSHEET = REQUEST_BASE_REPORT + 0x0;
    /**
     * 0x701 to 0x703 follow the assay sheet at 0x700 itself.
     */
    public static final int REQUEST_IMAGEREPORT = REQUEST_BASE_REPORT + 0x1;
    public static final int REQUEST_HISTTORY_REPORT_LIST = REQUEST_BASE_REPORT + 0x2;
    public static final int REQUEST_HISTTORY_REPORT = REQUEST_BASE_REPORT + 0x3;


    /**
     * Diagnosis codes run 0x600 to 0x607, then 0x611 to 0x615, and the literal
     * REQUEST_PATIENT_DESC codes 0x616 to 0x618 continue that run, so changing this base moves the
     * former but not the latter.
     */
    private static final int REQUEST_BASE_DIAG = 0x00000600;
    //自诊
    /**
     * 自诊问题
     */
    public static final int REQUEST_DIAG_SYMPTOM_LIST = REQUEST_BASE_DIAG + 0x0;
    /**
     * 回答问题/优化科室
     */
    public static final int REQUEST_DIAG_SYMPTOM_ANSWER = REQUEST_BASE_DIAG + 0x2;
    /**
     * 提交问题
     */
    public static final int REQUEST_DIAG_SYMPTOM_QUESTION = REQUEST_BASE_DIAG + 0x1;
    /**
     * 选中列表、回显
     */
    public static final int REQUEST_DIAG_SYMPTOM_SELECTED = REQUEST_BASE_DIAG + 0x3;
    /***删除指定***/
    public static final int REQUEST_DIAG_SYMPTOM_DELETE = REQUEST_BASE_DIAG + 0x4;
    /***全部删除***/
    public static final int REQUEST_DIAG_SYMPTOM_ALL_DELETE = REQUEST_BASE_DIAG + 0x7;
    /***疾病说明***/
    public static final int REQUEST_DIAG_SICKNESS_LIST = REQUEST_BASE_DIAG + 0x5;
    /***病详情***/
    public static final int REQUEST_DIAG_SICKNESS_DETAIL = REQUEST_BASE_DIAG + 0x6;
    /*身体部位*/
    public static final int REQUEST_BODYPART_LEVEL1 = REQUEST_BASE_DIAG + 0x11;
    /**
     * 0x612; the body-part, symptom and backup body-part codes fill 0x611 to 0x615 in order.
     */
    public static final int REQUEST_BODYPART_LEVEL2 = REQUEST_BASE_DIAG + 0x12;
    /*症状*/
    public static final int REQUEST_SYMPTOM_LEVEL1 = REQUEST_BASE_DIAG + 0x13;
    /**
     * 0x614; the backup body-part code declared after the introduction block takes 0x615.
     */
    public static final int REQUEST_SYMPTOM_LEVEL2 = REQUEST_BASE_DIAG + 0x14;

    /**
     * The base is 0x2001, not 0x2000, so offset 0x01 gives 0x2002 and the three introduction codes
     * are 0x2002 to 0x2004.
     */
    private static final int REQUEST_BASE_INTRODUCTION = 0x2001;
    public static final int REQUEST_PATIENT_INTRODUCTION_CLINICAL_EXPERTISE = REQUEST_BASE_INTRODUCTION + 0x01;
    public static final int REQUEST_PATIENT_INTRODUCTION_MEDICAL_EXPERTISE = REQUEST_BASE_INTRODUCTION + 0x02;
    public static final int REQUEST_PATIENT_INTRODUCTION_BRANCH_COMMUNITY = REQUEST_BASE_INTRODUCTION + 0x03;

    /*身体部位*/
    public static final int REQUEST_BODYPART_BACKUP = REQUEST_BASE_DIAG + 0x15;
    /**
     * Each of these bases is a multiple of 0x100: KB 0x500, media 0xC00, REQUEST_BASE_MY 0x400,
     * queue 0xE00 and hospitals 0xD00. A block can take 0x100 codes before reaching the next base,
     * and literals elsewhere in the class already sit in some of these ranges.
     */
    private static final int REQUEST_BASE_KB = 0x00000500;
    private static final int REQUEST_BASE_MEDIA = 0x00000C00;
    private static final int REQUEST_BASE_MY = 0x00000400;
    /**
     * 0xE00 is the range that REQUEST_QUEUE_LIST and the alert codes fall in, although those are
     * computed from REQUEST_BASE_CARD.
     */
    private static final int REQUEST_BASE_QUEUE = 0x00000E00;
    private static final int REQUEST_BASE_HOSPITALS = 0x00000D00;

    /**
     * 预问诊
     */
    private static final int REQUEST_BASE_CONSULTATION = 0x00000A00;
    /**
     * Consultation codes are 0xA01 to 0xA05; no code uses 0xA00 itself.
     */
    public static final int REQUEST_CONSULTATION_LIST = REQUEST_BASE_CONSULTATION + 0x01;
    public static final int REQUEST_CONSULTATION_DETAIL = REQUEST_BASE_CONSULTATION + 0x02;
    public static final int REQUEST_CONSULTATION_POST = REQUEST_BASE_CONSULTATION + 0x03;
    public static final int REQUEST_CONSULTATION_QUERY_MY_ROOM = REQUEST_BASE_CONSULTATION + 0x04;
    public static final int REQUEST_CONSULTATION_MYLIST = REQUEST_BASE_CONSULTATION + 0x05;
    /**
     * Hospital-contact codes use offsets 1 to 5 (0x901 to 0x905), with the division list at 0x901
     * declared after the staff codes.
     */
    private static final int REQUEST_BASE_HOSPITALCONTACT = 0x00000900;
    /**
     * REQUEST_DOCTOR_FIND_PASSWORD_VERIFYPHONE is the literal 0xB01, which equals this base + 1,
     * so a doctor code computed at offset 1 would share its value.
     */
    private static final int REQUEST_BASE_DOCTOR = 0x00000B00;

    public static final int REQUEST_HCONTACT_STAFF_LIST = REQUEST_BASE_HOSPITALCONTACT + 0x02;
    public static final int REQUEST_HCONTACT_STAFF_DETAIL = REQUEST_BASE_HOSPITALCONTACT + 0x03;
    public static final int REQUEST_HCONTACT_SEARCH_IN_HOSPITAL = REQUEST_BASE_HOSPITALCONTACT + 0x04;

    public static final int REQUEST_HCONTACT_DIVISION_LIST = REQUEST_BASE_HOSPITALCONTACT + 0x01;

    public static final int REQUEST_HCONTACT_SEARCH_IN_DIVISION = REQUEST_BASE_HOSPITALCONTACT + 0x05;


    /**
     * 就诊接口
     */
    /*全院通知查询/预约，分页查询 */
    public static final int REQUEST_HOSPITALS_LIST = REQUEST_BASE_HOSPITALS + 0x00;
    /**
     * 0xD01 and 0xD02 follow the hospitals list, which is the base 0xD00 itself.
     */
    public static final int REQUEST_HOSPITALS_DETAIL = REQUEST_BASE_HOSPITALS + 0x01;
    public static final int REQUEST_HOSPITALS_FLOOR = REQUEST_BASE_HOSPITALS + 0x02;

    /**
     * 0x300 is also REQUEST_MODULES_LIST, and the hospital codes below are literals in 0x300 to
     * 0x399 rather than computed from this base, so changing it moves none of them.
     */
    private static final int REQUEST_BASE_HOSPITAL = 0x0300;
    public static final int REQUEST_HOSPITAL = 0x0301;
    /**
     * 0x312 sits in the fully taken run 0x310 to 0x318 of city hospital, schedule index, section,
     * department and expert codes.
     */
    public static final int REQUEST_HOSPITAL_DISTRICT = 0x0312;
    public static final int REQUEST_DEP_LIST = 0x0302;
    /**
     * 所有科室列表
     */
    public static final int REQUEST_BIG_DEP_LIST = 0x0388;
    /**
     * 0x387, 0x388, 0x399 and 0x377 are isolated high literals in the 0x300 range; 0x366
     * (REQUEST_HOSPITAL_NEW) is the only other code above 0x324.
     */
    public static final int REQUEST_MZ_LIST = 0x0387;
    public static final int REQUEST_SMALL_DEP_LIST = 0x0399;
    /**
     * 所有科室详情（包括马上就诊）
     */
    public static final int REQUEST_HOSDIST_DETAIL = 0x0377;

    public static final int REQUEST_REG_TYPE = 0x030A;
    /**
     * 0x320 is also REQUEST_HOSPITAL_DEPT_DETAIL, so these two codes cannot be told apart by
     * value.
     */
    public static final int REQUEST_DEP_SHCEDULE_TODAY = 0x0320;
    /**
     * 0x319 is also REQUEST_HOSPITAL_NO_SOURCE declared further down.
     */
    public static final int REQUEST_DR_SHCEDULE_TODAY = 0x0319;
    /**
     * With 0x300 and 0x301 above, the department and doctor codes fill 0x302 to 0x30E without
     * gaps, and 0x30F is the city list.
     */
    public static final int REQUEST_DEP_DETAIL = 0x0303;
    public static final int REQUEST_DR_LIST = 0x0304;
    public static final int REQUEST_DEP_DR_LIST = 0x0306;

    public static final int REQUEST_DR_DETAIL = 0x0305;
    /**
     * 0x321 is shared by four constants: this one, REQUEST_HOSPITAL_DEPT_TYPE_LIST,
     * REQUEST_HOSPITAL_FLOOR_GUIDE and REQUEST_HOSPITAL_DEPT_DOCTOR_DETAIL; only one of them can
     * be a case label in any single switch.
     */
    public static final int REQUEST_DR_DETAIL_NEW = 0x0321;
    public static final int REQUEST_DEP_SHCEDULE = 0x0307;
    public static final int REQUEST_DR_SHCEDULE = 0x0308;
    public static final int REQUEST_DR_SEARCH = 0x0309;
    /**
     * 所有医生，不按时段，今日-7日内（当天可预约）
     */
    public static final int REQUEST_ALL_DOCTOR = 0x031E;
    public static final int REQUEST_FEEDBACK = 0x030B;
    public static final int REQUEST_DEP_DR_ZJ_LIST = 0x030C;
    public static final int REQUEST_DEP_DR_ZJ_FILTER = 0x030D;
    public static final int REQUEST_DEP_DR_SCHEDULE_INDEX = 0x030E;
    /**
     * 0x416 and 0x417 are literals in the 0x400 range of REQUEST_BASE_MY, between
     * REQUEST_MY_REG_NEW (0x415) and REQUEST_TYPE_REG_LIST_NEW (0x419); no REQUEST_MY_ code uses
     * them, but a new one at offset 0x16 or 0x17 would.
     */
    public static final int REQUEST_DEP_DR_SCHEDULE_INTERVALS = 0x0416;
    public static final int REQUEST_DEP_SCHEDULE_INTERVALS = 0x0417;
    /**
     * 0x311, between REQUEST_CITY_HOSPITAL at 0x310 and the district code at 0x312.
     */
    public static final int REQUEST_DEP_SCHEDULE_INDEX = 0x0311;


    public static final int REQUEST_MODULES_LIST = 0x0300;
    public static final int REQUEST_CITY_LIST = 0x030f;
    /**
     * REQUEST_CITY_LIST is 0x30F, so this is 0x310; raising the city list code would also move
     * this one, and one step up is REQUEST_DEP_SCHEDULE_INDEX at 0x311.
     */
    public static final int REQUEST_CITY_HOSPITAL = REQUEST_CITY_LIST + 1;


    public static final int REQUEST_HOSPITAL_DEPT_LIST = 0x0314;

    public static final int REQUEST_HOSPITAL_EXPERT_LIST = 0x0315;
    public static final int REQUEST_HOSPITAL_EXPERT_SCHEDULE = 0x0316;
    public static final int REQUEST_HOSPITAL_SCHEDULE_INTERVALS = 0x0317;
    public static final int REQUEST_HOSPITAL_EXPERT_DETAIL = 0x0318;

    /**
     * 无来源预约
     */
    public static final int REQUEST_HOSPITAL_NO_SOURCE = 0x0319;

    public static final int REQUEST_HOSPITAL_NEW = 0x0366;

    /**
     * 科室大类列表
     */
    public static final int REQUEST_HOSPITAL_DEPT_TYPE_LIST = 0x0321;

    /**
     * 科室大类医生列表
     */
    public static final int REQUEST_HOSPITAL_DEPT_TYPE_DEPT_LIST = 0x0322;

    /*科室全部医生（职称筛选）*/
    public static final int REQUEST_SECTION_DOCTOR_LIST = 0x0324;
    /*医生详情医生（职称筛选）*/
    public static final int REQUEST_DOCTOR_DEPT_LIST = 0x0323;

    /**
     * 科室自动定位
     */
    public static final int REQUEST_HOSPITAL_FLOOR_GUIDE = 0x0321;

    /**
     * This code is REQUEST_BASE_MY + 0, and the codes down to REQUEST_MY_CARD_DEL are offsets from
     * it, while REQUEST_MY_CARD_NEW and later use REQUEST_BASE_MY directly; the two schemes give
     * the same numbers only while this offset stays 0.
     */
    public static final int REQUEST_MY_REG = REQUEST_BASE_MY + 0x0;
    public static final int REQUEST_MY_REG_LIST = REQUEST_MY_REG + 0x1;
    public static final int REQUEST_MY_REG_DETAIL = REQUEST_MY_REG + 0x2;
    public static final int REQUEST_MY_REG_CODE = REQUEST_MY_REG + 0x3;
    public static final int REQUEST_MY_REG_DEL = REQUEST_MY_REG + 0x4;
    public static final int REQUEST_MY_PATIENT_LIST = REQUEST_MY_REG + 0x5;
    public static final int REQUEST_MY_PATIENT_DETAIL = REQUEST_MY_REG + 0x6;
    public static final int REQUEST_MY_PREGNANCY_GET = REQUEST_MY_REG + 0x7;
    public static final int REQUEST_MY_PREGNANCY_POST = REQUEST_MY_REG + 0x8;
    public static final int REQUEST_MY_DR_STORES_LIST = REQUEST_MY_REG + 0x9;
    public static final int REQUEST_MY_DR_STORES_STATUS = REQUEST_MY_REG + 0xA;
    public static final int REQUEST_MY_DR_STORES_ADD = REQUEST_MY_REG + 0xB;
    public static final int REQUEST_MY_DR_STORES_DEL = REQUEST_MY_REG + 0xC;
    public static final int REQUEST_MY_KB_STORES_LIST = REQUEST_MY_REG + 0xD;
    public static final int REQUEST_MY_KB_STORES_STATUS = REQUEST_MY_REG + 0xE;
    public static final int REQUEST_MY_KB_STORES_ADD = REQUEST_MY_REG + 0xF;
    /**
     * 0x10 is hex, so this is 0x410, directly after 0x40F.
     */
    public static final int REQUEST_MY_KB_STORES_DEL = REQUEST_MY_REG + 0x10;
    public static final int REQUEST_MY_PATIENT_ADD = REQUEST_MY_REG + 0x11;
    public static final int REQUEST_MY_PATIENT_UPDATE = REQUEST_MY_REG + 0x12;
    /**
     * 0x413 is also REQUEST_MY_CARD_ADD, so a registration payment and a card add share one code.
     */
    public static final int REQUEST_MY_REG_PAY = REQUEST_MY_REG + 0x13;
    /**
     * 0x415; 0x414 is REQUEST_MY_CARD_DEL below, and 0x415 is also REQUEST_MY_CARD_NEW.
     */
    public static final int REQUEST_MY_REG_NEW = REQUEST_MY_REG + 0x15;
    public static final int REQUEST_MY_CARD_ADD = REQUEST_MY_REG + 0x13;
    public static final int REQUEST_MY_CARD_DEL = REQUEST_MY_REG + 0x14;
    /**
     * REQUEST_BASE_MY + 0x15 equals REQUEST_MY_REG_NEW (REQUEST_MY_REG + 0x15) as long as
     * REQUEST_MY_REG sits at offset 0.
     */
    public static final int REQUEST_MY_CARD_NEW = REQUEST_BASE_MY + 0x15;

    public static final int REQUEST_MY_DR_STORES_LIST_NEW = REQUEST_BASE_MY + 0x20;
    /**
     * 0x419 is declared after 0x420; these codes use 0x419, 0x420, 0x422 and 0x430.
     */
    public static final int REQUEST_TYPE_REG_LIST_NEW = REQUEST_BASE_MY + 0x19;
    public static final int REQUEST_TYPE_REG_DEATIL_NEW = REQUEST_BASE_MY + 0x22;
    /**
     * 0x30 is hex, so this is 0x430, leaving 0x423 to 0x42F free.
     */
    public static final int REQUEST_MY_REG_TODAY = REQUEST_BASE_MY + 0x30;

    public static final int REQUEST_HOSPITAL_SECTION_LIST = 0x0313;
    /**
     * 0x320 repeats REQUEST_DEP_SHCEDULE_TODAY.
     */
    public static final int REQUEST_HOSPITAL_DEPT_DETAIL = 0x0320;
    /**
     * The fourth constant valued 0x321, alongside REQUEST_DR_DETAIL_NEW,
     * REQUEST_HOSPITAL_DEPT_TYPE_LIST and REQUEST_HOSPITAL_FLOOR_GUIDE.
     */
    public static final int REQUEST_HOSPITAL_DEPT_DOCTOR_DETAIL = 0x0321;
    /**
     * App-config codes are 0x3001 and 0x3002; the 0x3000 base lies above every other block, the
     * highest of which start at 0x1000, 0x1301 and 0x2001.
     */
    private static final int REQUEST_BASE_APP_CONFIG = 0x00003000;
    public static final int REQUEST_APP_CONFIG = REQUEST_BASE_APP_CONFIG + 0x0001;
    /**
     * 根据地理坐标，获取城市一项列表
     */
    public static final int REQUEST_GET_REGION_ITEM = REQUEST_BASE_APP_CONFIG + 0x0002;



    /*************KB模块*************/

    public static final int REQUEST_KB_LIST = REQUEST_BASE_KB + 0x0;
    /**
     * KB codes run consecutively from 0x500 to 0x505 off REQUEST_BASE_KB.
     */
    public static final int REQUEST_KB_BOARD_LIST = REQUEST_BASE_KB + 0x1;
    public static final int REQUEST_KB_ARTICLE_LIST = REQUEST_BASE_KB + 0x2;
    public static final int REQUEST_KB_ARTICLE_PAGE_LIST = REQUEST_BASE_KB + 0x3;
    public static final int REQUEST_KB_ARTICLE_PAGE_SORT_LIST = REQUEST_BASE_KB + 0x4;
    public static final int REQUEST_KB_ARTICLE_DETAIL = REQUEST_BASE_KB + 0x05;

    /*************media模块*************/

    public static final int REQUEST_MEDIA_ARTICLE_DETAIL = REQUEST_BASE_MEDIA + 0x1;
    /**
     * Computed media lists occupy 0xC01 to 0xC09; REQUEST_MEDIA_TJ_LIST takes 0xC10 as a literal,
     * and the next computed codes are at 0xC11.
     */
    public static final int REQUEST_MEDIA_HOSPITALNEWS_LIST = REQUEST_BASE_MEDIA + 0x2;
    public static final int REQUEST_MEDIA_POSTPARTUM_RECOVERY_LIST = REQUEST_BASE_MEDIA + 0x3;
    public static final int REQUEST_MEDIA_MILK_REPLACER_LIST = REQUEST_BASE_MEDIA + 0x4;
    public static final int REQUEST_MEDIA_NUTRITIOUS_RECIPE_LIST = REQUEST_BASE_MEDIA + 0x5;
    public static final int REQUEST_MEDIA_CANCER_SCREENING_LIST = REQUEST_BASE_MEDIA + 0x6;
    public static final int REQUEST_MEDIA_SPECIAL_DOCTOR_LIST = REQUEST_BASE_MEDIA + 0x7;
    public static final int REQUEST_MEDIA_OBSTETRICS_EDUCATION_LIST = REQUEST_BASE_MEDIA + 0x8;
    public static final int REQUEST_MEDIA_BANNER_LIST = REQUEST_BASE_MEDIA + 0x9;



    /**
     * REQUEST_BASE_ZWB is 0xF05, not a multiple of 0x100, so it lands inside the 0xF00 fee range;
     * its offsets give 0xF05 and 0xF07 to 0xF09, interleaved with the fee codes 0xF01 to 0xF04 and
     * 0xF06.
     */
    private static final int REQUEST_BASE_ZWB = 0xF05;

    public static final int REQUEST_HEALTHDOCTOR_ADDPATIENT = REQUEST_BASE_ZWB + 0x2;
    public static final int REQUEST_HEALTHDOCTOR_PATIENTLIST_p = REQUEST_BASE_ZWB + 0x3;
    public static final int REQUEST_HEALTHDOCTOR_PATIENTDETAILSHOW = REQUEST_BASE_ZWB + 0x4;

    /**
     * Offset 0: the patient list code is the base 0xF05 itself, and 0xF06 just above it is
     * REQUEST_BASE_HOSPITAL_FEE_DETAIL.
     */
    public static final int REQUEST_HEALTHDOCTOR_PATIENTLIST = REQUEST_BASE_ZWB;

    /**
     * 0xC11 is shared with REQUEST_MEDIA_ANSWER_QUESTION two lines below, so the two cannot be
     * told apart by code.
     */
    public static final int REQUEST_MEDIA_DIABETES_LIST = REQUEST_BASE_MEDIA + 0x11;

    public static final int REQUEST_MEDIA_ANSWER_QUESTION = REQUEST_BASE_MEDIA + 0x11;

    /**
     * The MEDIA_NAME_ offsets are hex: 0x18 and 0x19 give 0xC18 and 0xC19, and 0x20 to 0x24 give
     * 0xC20 to 0xC24, leaving 0xC1A to 0xC1F free in between.
     */
    public static final int MEDIA_NAME_ZHINAN = REQUEST_BASE_MEDIA + 0x18;
    public static final int MEDIA_NAME_EMERGENCY_GUIDE = REQUEST_BASE_MEDIA + 0x19;
    /**
     * Declared before 0xC20 but valued 0xC21; the next line holds 0xC20.
     */
    public static final int MEDIA_NAME_HOSPITAL_GUIDEE = REQUEST_BASE_MEDIA + 0x21;
    public static final int MEDIA_NAME_MEDICAL_GUIDEE = REQUEST_BASE_MEDIA + 0x20;
    public static final int MEDIA_NAME_CHECK_NOTICE = REQUEST_BASE_MEDIA + 0x22;
    public static final int MEDIA_NAME_MEDICARE_CONDITION = REQUEST_BASE_MEDIA + 0x23;
    public static final int MEDIA_NAME_HEALTH_EDUCATION = REQUEST_BASE_MEDIA + 0x24;


    //自主挂号获取所有数据
    public static final int REQUEST_ALL_SEARCH = 0x1301;
    //新版获取所有数据
    public static final int REQUEST_ALL_SEARCH_NEW = 0x1302;


    /**
     * Fee codes chain off this public value: 0xF01 gives REQUEST_BASE_HOSPITAL_RELA_FEER 0xF02,
     * REQUEST_BASE_DOOR_FEER 0xF03 and REQUEST_BASE_HOSPITAL_FEER 0xF04, so changing it moves all
     * four.
     */
    public static final int REQUEST_BASE_DOOR_RELA_FEER = 0xF01;

    public static final int REQUEST_BASE_DOOR_FEER = REQUEST_BASE_DOOR_RELA_FEER + 2;;


    /**
     * 0xF02, declared after 0xF03 though one below it.
     */
    public static final int REQUEST_BASE_HOSPITAL_RELA_FEER = REQUEST_BASE_DOOR_RELA_FEER + 0x1;

    /**
     * Built from REQUEST_BASE_ZWB with a decimal offset: 0xF05 + 12 = 0xF11.
     * REQUEST_BASE_HOSPITAL_FEE_LIST adds 1 for 0xF12, and REQUEST_BASE_DOOR_FEE_DETAIL adds 4
     * more for 0xF16, so moving that base moves all three.
     */
    public static final int REQUEST_BASE_DOOR_FEE_LIST = REQUEST_BASE_ZWB + 12;

    /**
     * 0xF03 + 1 = 0xF04, the top of the chain started at 0xF01.
     */
    public static final int REQUEST_BASE_HOSPITAL_FEER = REQUEST_BASE_DOOR_FEER + 0x1;

    /**
     * Of the fee codes, only the fee list (0xF00 + 32 = 0xF20) and the hospital fee detail (0xF00
     * + 6 = 0xF06) use this base; the others derive from REQUEST_BASE_DOOR_RELA_FEER or
     * REQUEST_BASE_ZWB.
     */
    private static final int REQUEST_BASE_FEER = 0xf00;
    /**
     * 32 is decimal, giving 0xF20, the highest code in the 0xF00 range.
     */
    public static final int REQUEST_BASE_FEE_LIST = REQUEST_BASE_FEER + 32;
    public static final int REQUEST_BASE_HOSPITAL_FEE_LIST = REQUEST_BASE_DOOR_FEE_LIST + 1;
    public static final int REQUEST_BASE_HOSPITAL_FEE_DETAIL = REQUEST_BASE_FEER + 6;
    /**
     * 0xF12 + 4 = 0xF16, clear of the 0xF07 to 0xF09 patient codes and the 0xF11 and 0xF12 fee
     * lists.
     */
    public static final int REQUEST_BASE_DOOR_FEE_DETAIL = REQUEST_BASE_HOSPITAL_FEE_LIST + 4;


}

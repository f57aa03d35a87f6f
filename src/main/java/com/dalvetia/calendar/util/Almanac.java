/*
 * Looks up almanac guidance for a day officer. getSuitableActivities and getAvoidedActivities turn
 * an officer character into an array of activity names, and getActivityDescription turns one of
 * those names into a short Chinese explanation. All three methods are static, share no state and
 * need no call order; each one only matches exact strings in a switch. Every name returned by the
 * two list methods has a matching case in getActivityDescription, so a caller can describe each
 * element of either array. An unknown key gives null from every method, and a null key throws
 * NullPointerException because a String switch calls hashCode on it.
 */
package com.dalvetia.calendar.util;

/**
 * Holds only static lookups, so it is used without an instance, and the tables live inside the
 * switch statements rather than in fields.
 */
public class Almanac {

    // Maps one of the twelve day officers (建, 除, 满, ...) to the activities it favours.
    public static String[] getSuitableActivities(String activity){
        String[] activities;
        // Matching uses String equality, so the key must be exactly one of the twelve characters
        // with nothing around it; for example the traditional form 滿 or the padded " 满" falls to
        // default and returns null.
        switch (activity) {
            case "除":
                // Each case builds a new array on every call, so a caller may modify the returned
                // array without affecting later lookups.
                activities = new String[]{"除服", "疗病", "出行", "拆卸", "入宅"};
                break;
            case "成":
                activities = new String[]{"祈福", "入学", "开市", "求医", "成服"};
                break;
            case "开":
                activities = new String[]{"疗病", "结婚", "交易", "入仓", "求子"};
                break;
            case "定":
                activities = new String[]{"交易", "立券", "会友", "签约", "纳畜"};
                break;
            case "满":
                activities = new String[]{"祈福", "祭祀", "结亲", "开市", "交易"};
                break;
            case "破":
                // This officer returns a single entry that is a general warning rather than an
                // activity; getActivityDescription still has a case for it, so describing each
                // element keeps working.
                activities = new String[]{"大事不宜"};
                break;
            case "平":
                // The last entry says nothing beyond the listed items is advised; it is kept as an
                // ordinary array element, so callers treat it like any other name.
                activities = new String[]{"祭祀", "修坟", "涂泥", "馀事勿取"};
                break;
            case "收":
                activities = new String[]{"祭祀", "求财", "签约", "嫁娶", "订盟"};
                break;
            case "执":
                activities = new String[]{"祈福", "祭祀", "求子", "结婚", "立约"};
                break;
            case "危":
                activities = new String[]{"经营", "交易", "求官", "纳畜", "动土"};
                break;
            case "建":
                activities = new String[]{"出行", "上任", "会友", "上书", "见工"};
                break;
            case "闭":
                activities = new String[]{"祭祀", "交易", "收财", "安葬"};
                break;
            default:
                // Any string other than the twelve officers lands here, so callers must null-check
                // the result before iterating or reading its length.
                activities = null;
        }
        return activities;
    }

    // Maps one of the twelve day officers to the activities it advises against.
    public static String[] getAvoidedActivities(String activity) {
        String[] activities;
        // Uses the same twelve keys as getSuitableActivities, so a valid officer yields both
        // lists. A name can sit on both sides for different officers: 交易 is favoured under 开, 定,
        // 满, 危 and 闭 but avoided under 破 and 执.
        switch (activity) {
            case "除":
                activities = new String[]{"求官", "上任", "开张", "搬家", "探病"};
                break;
            case "成":
                activities = new String[]{"词讼", "安门", "移徙"};
                break;
            case "开":
                activities = new String[]{"安葬", "动土", "针灸"};
                break;
            case "定":
                activities = new String[]{"种植", "置业", "卖田", "掘井", "造船"};
                break;
            case "满":
                activities = new String[]{"服药", "求医", "栽种", "动土", "迁移"};
                break;
            case "破":
                // At seven entries this is the longest list. Lengths range from one (破 in the
                // suitable list) to seven here, so callers should not assume a fixed size.
                activities = new String[]{"嫁娶", "移徙", "修造", "动土", "安葬", "开市", "交易"};
                break;
            case "平":
                activities = new String[]{"移徙", "入宅", "嫁娶", "开市", "安葬"};
                break;
            case "收":
                activities = new String[]{"开市", "安床", "安葬", "入宅", "破土"};
                break;
            case "执":
                activities = new String[]{"开市", "交易", "搬家", "远行"};
                break;
            case "危":
                activities = new String[]{"登高", "行船", "安床", "入宅", "博彩"};
                break;
            case "建":
                activities = new String[]{"动土", "开仓", "嫁娶", "纳采"};
                break;
            case "闭":
                activities = new String[]{"宴会", "安床", "出行", "嫁娶", "移徙"};
                break;
            default:
                activities = null;
        }
        return activities;
    }

    /**
     * Returns the explanation for one activity name taken from either list method. For example,
     * getSuitableActivities("建") gives 出行 first, and passing 出行 here returns the text about travel
     * and sightseeing.
     */
    public static String getActivityDescription(String activity) {
        String description;
        // Follows the same exact-match rules as the officer lookups: an unknown name returns null
        // and a null name throws.
        switch (activity) {
            case "出行":
                description = "指外出旅行、观光游览。";
                break;
            case "上任":
                description = "走马上任。";
                break;
            case "会友":
                description = "友朋相会。";
                break;
            case "上书":
                description = "向领导进呈书面意见或直接进言。";
                break;
            case "见工":
                description = "找工作面试。";
                break;
            case "动土":
                description = "建筑时、第一吹动起锄头挖土。";
                break;
            case "开仓":
                description = "开仓即建仓，下单买卖就称之为“开仓”。";
                break;
            case "嫁娶":
                description = "男娶女嫁，举行结婚大典的吉日。";
                break;
            case "纳采":
                description = "缔结婚姻的仪式、受授聘金。";
                break;
            case "除服":
                description = "穿上丧服、脱下丧服。";
                break;
            case "疗病":
                description = "仅指求医治疗慢性痼疾或动手术。";
                break;
            case "拆卸":
                description = "拆掉建筑物。";
                break;
            case "入宅":
                description = "即迁入新宅、所谓「新居落成典礼」也。";
                break;
            case "求官":
                description = "指希望求得升官,提高职位。";
                break;
            case "开张":
                description = "开业之意。商店行号开张做生意。";
                break;
            case "搬家":
                description = "指搬家迁移人主所之意。";
                break;
            case "探病":
                description = "指探望病人。";
                break;
            case "祈福":
                description = "祈求神明降福或设醮还愿之事。";
                break;
            case "祭祀":
                description = "指祠堂之祭祀、即拜祭祖先或庙寺的祭拜、拜神明等事。";
                break;
            case "结亲":
                description = "男方欲与女方结亲，请媒妁往女方提亲，得到应允后，再请媒妁正式向女家纳“采择之礼”。";
                break;
            case "开市":
                // Several keys share identical text. 开市 and 开张 return the same string, as do 搬家,
                // 迁移 and 移徙, and the pairs 疗病/求医, 除服/成服, 交易/立券, 签约/立约, 纳采/结婚 and 栽种/种植. Equal
                // descriptions therefore do not mean equal keys.
                description = "开业之意。商店行号开张做生意。";
                break;
            case "交易":
                description = "订立各种契约互相买卖之事。";
                break;
            case "服药":
                description = "服食药物。";
                break;
            case "求医":
                description = "仅指求医治疗慢性痼疾或动手术。";
                break;
            case "栽种":
                description = "种植物「接果」「种田禾」同。";
                break;
            case "迁移":
                description = "指搬家迁移人主所之意。";
                break;
            case "修坟":
                description = "修理坟墓等事，指旧墓修理及添葬之日。";
                break;
            case "涂泥":
                description = "盖房建屋等事务。";
                break;
            case "馀事勿取":
                description = "除了允许以外的任何事情，都不应该做。";
                break;
            case "移徙":
                description = "指搬家迁移人主所之意。";
                break;
            case "安葬":
                description = "举行埋葬等仪式。";
                break;
            case "立券":
                description = "订立各种契约互相买卖之事。";
                break;
            case "签约":
                description = "双方形成事实上的约束关系。";
                break;
            case "纳畜":
                description = "买入家畜饲养之事。";
                break;
            case "种植":
                description = "种植物「接果」「种田禾」同。";
                break;
            case "置业":
                description = "买房买地，购置不动产。";
                break;
            case "卖田":
                description = "指出卖田产地产等。";
                break;
            case "掘井":
                description = "取地打井。";
                break;
            case "造船":
                description = "建造船只、船台或船坞。";
                break;
            case "求子":
                description = "指去拜庙（拜菩萨）求子。";
                break;
            case "结婚":
                description = "缔结婚姻的仪式、受授聘金。";
                break;
            case "立约":
                description = "双方形成事实上的约束关系。";
                break;
            case "远行":
                description = "不宜出行,财物要收藏起来。";
                break;
            case "大事不宜":
                description = "指不宜办结婚、开张、出远门、起工、入宅等大事。";
                break;
            case "经营":
                description = "为一定目的而设法使机构或组织运转。";
                break;
            case "登高":
                description = "爬山、上树之类的登高活动。";
                break;
            case "行船":
                description = "摆渡、出海、打渔等。";
                break;
            case "安床":
                description = "指安置睡床卧铺之意。";
                break;
            case "博彩":
                description = "指碰运气，比如古时候的大富人家选女婿抛绣球这一类的。";
                break;
            case "入学":
                description = "谓学童初次进入学校读书。";
                break;
            case "成服":
                description = "穿上丧服、脱下丧服。";
                break;
            case "词讼":
                description = "即诉讼，打官司。因为打官司要写诉状，就是平日所说的写状纸。";
                break;
            case "安门":
                description = "房屋装设门户等工事。";
                break;
            case "求财":
                description = "指未属于自己的财富而祈求通过投资等活动赚取博得财富。";
                break;
            case "订盟":
                description = "订婚仪式的一种，俗称小聘。";
                break;
            case "破土":
                description = "仅指埋葬用的破土，与一般建筑房屋的「动土」不同。即「破土」属阴宅，「动土」指阳宅也。现今社会上多已滥用，择日时，须辨别之。";
                break;
            case "入仓":
                description = "指秋收之后，把收上来的粮食收入粮仓。";
                break;
            case "针灸":
                description = "使用中医方法去除病症。";
                break;
            case "收财":
                description = "购置产业、进货、收帐、收租、讨债、贷款、五谷入仓等。";
                break;
            case "宴会":
                description = "因习俗或社交礼仪需要而举行的宴饮聚会。";
                break;
            case "修造":
                description = "修理老的物品制造安装新的物品意思。";
                break;
            default:
                // Reached for any name outside the vocabulary of the two lists. Returning null
                // rather than throwing lets a caller skip a name that has no description.
                description = null;
        }
        return description;
    }
}

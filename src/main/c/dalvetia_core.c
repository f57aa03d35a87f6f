/* DalvetiaCore: natives of com.dalvetia.core.Lunar and Secret. Plain C99, libc only (no libm).
 * Lunar data: the public 1900-2100 lunar info table (bits 15..4 big months 1..12, bits 3..0 leap
 * month, bit 16 big leap month; lunar 1900-01-01 = 1900-01-31; 2060 fixed to 0x092e0, new moon on 04-30).
 * Solar terms: apparent solar longitude from truncated VSOP87 + nutation + aberration, dates in Beijing time (UTC+8). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef const char *S;
#define F(n) JNICALL Java_com_dalvetia_core_Lunar_##n
#define PI 3.14159265358979323846

static const int LI[201] = {
    0x04bd8,0x04ae0,0x0a570,0x054d5,0x0d260,0x0d950,0x16554,0x056a0,0x09ad0,0x055d2,0x04ae0,0x0a5b6,0x0a4d0,0x0d250,
    0x1d255,0x0b540,0x0d6a0,0x0ada2,0x095b0,0x14977,0x04970,0x0a4b0,0x0b4b5,0x06a50,0x06d40,0x1ab54,0x02b60,0x09570,
    0x052f2,0x04970,0x06566,0x0d4a0,0x0ea50,0x16a95,0x05ad0,0x02b60,0x186e3,0x092e0,0x1c8d7,0x0c950,0x0d4a0,0x1d8a6,
    0x0b550,0x056a0,0x1a5b4,0x025d0,0x092d0,0x0d2b2,0x0a950,0x0b557,0x06ca0,0x0b550,0x15355,0x04da0,0x0a5b0,0x14573,
    0x052b0,0x0a9a8,0x0e950,0x06aa0,0x0aea6,0x0ab50,0x04b60,0x0aae4,0x0a570,0x05260,0x0f263,0x0d950,0x05b57,0x056a0,
    0x096d0,0x04dd5,0x04ad0,0x0a4d0,0x0d4d4,0x0d250,0x0d558,0x0b540,0x0b6a0,0x195a6,0x095b0,0x049b0,0x0a974,0x0a4b0,
    0x0b27a,0x06a50,0x06d40,0x0af46,0x0ab60,0x09570,0x04af5,0x04970,0x064b0,0x074a3,0x0ea50,0x06b58,0x05ac0,0x0ab60,
    0x096d5,0x092e0,0x0c960,0x0d954,0x0d4a0,0x0da50,0x07552,0x056a0,0x0abb7,0x025d0,0x092d0,0x0cab5,0x0a950,0x0b4a0,
    0x0baa4,0x0ad50,0x055d9,0x04ba0,0x0a5b0,0x15176,0x052b0,0x0a930,0x07954,0x06aa0,0x0ad50,0x05b52,0x04b60,0x0a6e6,
    0x0a4e0,0x0d260,0x0ea65,0x0d530,0x05aa0,0x076a3,0x096d0,0x04afb,0x04ad0,0x0a4d0,0x1d0b6,0x0d250,0x0d520,0x0dd45,
    0x0b5a0,0x056d0,0x055b2,0x049b0,0x0a577,0x0a4b0,0x0aa50,0x1b255,0x06d20,0x0ada0,0x14b63,0x09370,0x049f8,0x04970,
    0x064b0,0x168a6,0x0ea50,0x06b20,0x1a6c4,0x0aae0,0x092e0,0x0d2e3,0x0c960,0x0d557,0x0d4a0,0x0da50,0x05d55,0x056a0,
    0x0a6d0,0x055d4,0x052d0,0x0a9b8,0x0a950,0x0b4a0,0x0b6a6,0x0ad50,0x055a0,0x0aba4,0x0a5b0,0x052b0,0x0b273,0x06930,
    0x07337,0x06aa0,0x0ad50,0x14b55,0x04b60,0x0a570,0x054e4,0x0d160,0x0e968,0x0d520,0x0daa0,0x16aa6,0x056d0,0x04ae0,
    0x0a9d4,0x0a2d0,0x0d150,0x0f252,0x0d520};

static S GAN[] = {"甲","乙","丙","丁","戊","己","庚","辛","壬","癸"};
static S ZHI[] = {"子","丑","寅","卯","辰","巳","午","未","申","酉","戌","亥"};
static S ANI[] = {"鼠","牛","虎","兔","龙","蛇","马","羊","猴","鸡","狗","猪"};
static S NUM[] = {"一","二","三","四","五","六","七","八","九","十"};
static S OFFICER[] = {"建","除","满","平","定","执","破","危","成","收","开","闭"};
static S NAYIN[] = {"海中金","炉中火","大林木","路旁土","剑锋金","山头火","涧下水","城头土","白蜡金","杨柳木",
    "泉中水","屋上土","霹雳火","松柏木","长流水","砂中金","山下火","平地木","壁上土","金箔金","覆灯火","天河水",
    "大驿土","钗钏金","桑柘木","大溪水","沙中土","天上火","石榴木","大海水"};
static S PZ_GAN[] = {"甲不开仓财物耗散","乙不栽植千株不长","丙不修灶必见灾殃","丁不剃头头必生疮","戊不受田田主不祥",
    "己不破券二比并亡","庚不经络织机虚张","辛不合酱主人不尝","壬不汲水更难提防","癸不词讼理弱敌强"};
static S PZ_ZHI[] = {"子不问卜自惹祸殃","丑不冠带主不还乡","寅不祭祀神鬼不尝","卯不穿井水泉不香","辰不哭泣必主重丧",
    "巳不远行财物伏藏","午不苫盖屋主更张","未不服药毒气入肠","申不安床鬼祟入房","酉不宴客醉坐颠狂",
    "戌不吃犬作怪上床","亥不嫁娶不利新郎"};
static S XIU[] = {"角木蛟","亢金龙","氐土貉","房日兔","心月狐","尾火虎","箕水豹","斗木獬","牛金牛","女土蝠",
    "虚日鼠","危月燕","室火猪","壁水貐","奎木狼","娄金狗","胃土雉","昴日鸡","毕月乌","觜火猴","参水猿","井木犴",
    "鬼金羊","柳土獐","星日马","张月鹿","翼火蛇","轸水蚓"};
/* Day fetal god (胎神), indexed by the day's sexagenary number (0 = 甲子). */
static S TAISHEN[] = {"占门碓外东南","碓磨厕外东南","厨灶炉外正南","仓库门外正南","房床栖外正南","占门床外正南",
    "占碓磨外正南","厨灶厕外西南","仓库炉外西南","房床门外西南","门鸡栖外西南","碓磨床外西南","厨灶碓外西南",
    "仓库厕外正西","房床炉外正西","占大门外正西","碓磨栖外正西","厨灶床外正西","仓库碓外西北","房床厕外西北",
    "占门炉外西北","碓磨门外西北","厨灶栖外西北","仓库床外西北","房床碓外正北","占门厕外正北","碓磨炉外正北",
    "厨灶门外正北","仓库栖外正北","占房床房内北","占门碓房内北","碓磨厕房内北","厨灶炉房内北","仓库门房内北",
    "房床栖房内中","占门床房内中","占碓磨房内南","厨灶厕房内南","仓库炉房内南","房床门房内西","门鸡栖房内东",
    "碓磨床房内东","厨灶碓房内东","仓库厕房内东","房床炉房内中","占大门外东北","碓磨栖外东北","厨灶床外东北",
    "仓库碓外东北","房床厕外东北","占门炉外东北","碓磨门外正东","厨灶栖外正东","仓库床外正东","房床碓外正东",
    "占门厕外正东","碓磨炉外东南","厨灶门外东南","仓库栖外东南","占房床外东南"};

/* ---- day numbers ---- */
static long jdn(int y, int m, int d) {
    int a = (14 - m) / 12; long yy = y + 4800 - a, mm = m + 12 * a - 3;
    return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
}
static void ymd(long j, int *y, int *m, int *d) {
    long a = j + 32044, b = (4 * a + 3) / 146097, c = a - 146097 * b / 4, e, f, g;
    e = (4 * c + 3) / 1461; f = c - 1461 * e / 4; g = (5 * f + 2) / 153;
    *d = (int)(f - (153 * g + 2) / 5 + 1); *m = (int)(g + 3 - 12 * (g / 10)); *y = (int)(100 * b + e - 4800 + g / 10);
}
static int mod(long a, int n) { return (int)((a % n + n) % n); }
static int daygz(int y, int m, int d) { return mod(jdn(y, m, d) + 49, 60); } /* 0 = 甲子 */

/* ---- lunar table ---- */
#define LUNAR_BASE 2415051L /* jdn(1900,1,31) = lunar 1900-01-01 */
static int ok(int y) { return y >= 1900 && y <= 2100; }
static int leapMonth(int y) { return ok(y) ? LI[y - 1900] & 0xf : 0; }
static int leapDays(int y) { return leapMonth(y) ? ((LI[y - 1900] & 0x10000) ? 30 : 29) : 0; }
static int monthDays(int y, int m) { return ok(y) && m >= 1 && m <= 12 ? ((LI[y - 1900] & (0x10000 >> m)) ? 30 : 29) : 0; }
static int yearDays(int y) {
    int s = 0, m;
    if (!ok(y)) return 0;
    for (m = 1; m <= 12; m++) s += monthDays(y, m);
    return s + leapDays(y);
}
/* r = {lunar year, month 1..12, day 1..30, 1 if leap month}; all 0 outside 1900-01-31..2101. */
static void toLunar(int y, int m, int d, int r[4]) {
    long off = jdn(y, m, d) - LUNAR_BASE; int ly = 1900, lm, t, lp;
    r[0] = r[1] = r[2] = r[3] = 0;
    if (off < 0) return;
    while (ly <= 2100 && off >= (t = yearDays(ly))) { off -= t; ly++; }
    if (ly > 2100) return;
    lp = leapMonth(ly);
    for (lm = 1; lm <= 12; lm++) {
        if (off < (t = monthDays(ly, lm))) break;
        off -= t;
        if (lm == lp) { if (off < (t = leapDays(ly))) { r[3] = 1; break; } off -= t; }
    }
    r[0] = ly; r[1] = lm; r[2] = (int)off + 1;
}
static long fromLunar(int ly, int lm, int ld, int leap) {
    long off = 0; int y, m, lp = leapMonth(ly);
    for (y = 1900; y < ly; y++) off += yearDays(y);
    for (m = 1; m < lm; m++) off += monthDays(ly, m) + (m == lp ? leapDays(ly) : 0);
    if (leap && lm == lp) off += monthDays(ly, lm);
    return LUNAR_BASE + off + ld - 1;
}

/* ---- solar terms ---- */
static double flr(double x) { double t = (double)(long long)x; return t > x ? t - 1 : t; }
static double msin(double x) {
    double s, t; int i;
    x -= 2 * PI * flr(x / (2 * PI) + 0.5);
    if (x > PI / 2) x = PI - x; else if (x < -PI / 2) x = -PI - x;
    for (s = t = x, i = 2; i < 20; i += 2) { t *= -x * x / (i * (i + 1)); s += t; }
    return s;
}
static double mcos(double x) { return msin(x + PI / 2); }
/* Earth heliocentric longitude, VSOP87D truncated: {amplitude 1e-8 rad, phase, frequency per millennium} */
static const double L0[] = {175347046,0,0, 3341656,4.6692568,6283.07585, 34894,4.6261,12566.1517, 3497,2.7441,5753.3849,
    3418,2.8289,3.5231, 3136,3.6277,77713.7715, 2676,4.4181,7860.4194, 2343,6.1352,3930.2097, 1324,0.7425,11506.7698,
    1273,2.0371,529.691, 1199,1.1096,1577.3435, 990,5.233,5884.927, 902,2.045,26.298, 857,3.508,398.149,
    780,1.179,5223.694, 753,2.533,5507.553, 505,4.583,18849.228, 492,4.205,775.523, 357,2.92,0.067,
    317,5.849,11790.629, 284,1.899,796.298, 271,0.315,10977.079, 243,0.345,5486.778, 206,4.806,2544.314,
    205,1.869,5573.143, 202,2.458,6069.777, 156,0.833,213.299, 132,3.411,2942.463, 126,1.083,20.775,
    115,0.645,0.98, 103,0.636,4694.003, 102,0.976,15720.839, 102,4.267,7.114, 99,6.21,2146.17, 98,0.68,155.42,
    86,5.98,161000.69, 85,1.3,6275.96, 85,3.67,71430.7, 80,1.81,17260.15, 79,3.04,12036.46, 75,1.76,5088.63,
    74,3.5,3154.69, 74,4.68,801.82, 70,0.83,9437.76, 62,3.98,8827.39, 61,1.82,7084.9, 57,2.78,6286.6,
    56,4.39,14143.5, 56,3.47,6279.55, 52,0.19,12139.55, 52,1.33,1748.02, 51,0.28,5856.48, 49,0.49,1194.45};
static const double L1[] = {628331966747.0,0,0, 206059,2.678235,6283.07585, 4303,2.6351,12566.1517, 425,1.59,3.523,
    119,5.796,26.298, 109,2.966,1577.344, 93,2.59,18849.23, 72,1.14,529.69, 68,1.87,398.15, 67,4.41,5507.55,
    59,2.89,5223.69, 56,2.17,155.42, 45,0.4,796.3, 36,0.47,775.52, 29,2.65,7.11, 21,5.34,0.98, 19,1.85,5486.78,
    19,4.97,213.3, 17,2.99,6275.96, 16,0.03,2544.31};
static const double L2[] = {52919,0,0, 8720,1.0721,6283.0758, 309,0.867,12566.152, 27,0.05,3.52, 16,5.19,26.3,
    16,3.68,155.42, 10,0.76,18849.23, 9,2.06,77713.77};
static const double L3[] = {289,5.844,6283.076, 35,0,0, 17,5.49,12566.15};
static const double L4[] = {114,3.142,0, 8,4.13,6283.08};
static double ser(const double *a, int n, double t) {
    double s = 0; int i;
    for (i = 0; i < n; i += 3) s += a[i] * mcos(a[i + 1] + a[i + 2] * t);
    return s;
}
#define SER(a, t) ser(a, (int)(sizeof(a) / sizeof(double)), t)
static double sunLongitude(double jde) { /* apparent geocentric longitude, radians */
    double t = (jde - 2451545) / 365250, T = t * 10, D = PI / 180, om = (125.04452 - 1934.136261 * T) * D;
    double l = (SER(L0, t) + t * (SER(L1, t) + t * (SER(L2, t) + t * (SER(L3, t) + t * SER(L4, t))))) / 1e8 + PI;
    double dpsi = -17.2 * msin(om) - 1.32 * msin(2 * (280.4665 + 36000.7698 * T) * D)
        - 0.23 * msin(2 * (218.3165 + 481267.8813 * T) * D) + 0.21 * msin(2 * om);
    double r = 1.00013989 + 0.016707 * mcos(3.0984635 + 6283.07585 * t);
    return l + (dpsi - 0.09033 - 20.4898 / r) / 206264.806;
}
static double deltaT(double y) { /* seconds, TT - UT */
    static const double dt[] = {-2.8,10.4,21.2,24.0,24.3,29.1,33.2,40.2,50.5,56.9,63.8};
    double t = y < 1900 ? 0 : (y - 1900) / 10; int i = t < 9 ? (int)t : 9;
    if (y < 2000) return dt[i] + (dt[i + 1] - dt[i]) * (t - i); /* decade values, linear */
    if (y < 2050) { t = y - 2000; return 62.92 + 0.32217 * t + 0.005589 * t * t; }
    t = (y - 1820) / 100; return -20 + 32 * t * t - 0.5628 * (2150 - y);
}
/* Day number (jdn) in Beijing time of term n of year y: 1 = 小寒 (Jan), 3 = 立春, 6 = 春分, 24 = 冬至 (Dec). */
static long termDay(int y, int n) {
    double tgt = (285 + 15 * (n - 1)) * PI / 180, j = jdn(y, 1, 6) + (n - 1) * 15.22 - 0.5, x; int i;
    for (i = 0; i < 8; i++) { x = tgt - sunLongitude(j); x -= 2 * PI * flr(x / (2 * PI) + 0.5); j += x * 365.2422 / (2 * PI); }
    j -= deltaT(y + (n - 0.5) / 24) / 86400;
    return (long)flr(j + 0.5 + 8.0 / 24);
}
/* Month pillar (0 = 甲子); months change at the odd terms (节): 小寒, 立春, 惊蛰, ... 大雪. */
static int monthGz(int y, int m, int d) {
    long k = y * 12L + m - 1 - (jdn(y, m, d) < termDay(y, 2 * m - 1));
    return mod(k - (2000 * 12 + 1) + 14, 60); /* the month from 立春 2000 is 戊寅 (14) */
}

/* ---- JNI helpers ---- */
static jstring str(JNIEnv *e, S a, S b, S c) {
    char buf[64];
    strcpy(buf, a); strcat(buf, b); strcat(buf, c);
    return (*e)->NewStringUTF(e, buf);
}
static jobject calendar(JNIEnv *e, long j) {
    int y, m, d; jclass c = (*e)->FindClass(e, "java/util/GregorianCalendar");
    ymd(j, &y, &m, &d);
    return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(III)V"), y, m - 1, d);
}

JNIEXPORT jstring F(getAnimalYear)(JNIEnv *e, jclass c, jint y) { return str(e, ANI[mod(y - 4, 12)], "", ""); }
JNIEXPORT jstring F(getGanZhiYear)(JNIEnv *e, jclass c, jint y) { return str(e, GAN[mod(y - 4, 10)], ZHI[mod(y - 4, 12)], ""); }
JNIEXPORT jint F(getLeapDays)(JNIEnv *e, jclass c, jint y) { return leapDays(y); }
JNIEXPORT jint F(getLeapMonth)(JNIEnv *e, jclass c, jint y) { return leapMonth(y); }
JNIEXPORT jint F(getLYearDays)(JNIEnv *e, jclass c, jint y) { return yearDays(y); }
JNIEXPORT jint F(getLMonthDays)(JNIEnv *e, jclass c, jint y, jint m) { return monthDays(y, m); }
/* "大" (30 days) or "小" (29); the flag selects the leap month when month m is that year's leap month. */
JNIEXPORT jstring F(getMonthBigOrSmall)(JNIEnv *e, jclass c, jint y, jint m, jboolean leap) {
    return str(e, (leap && m == leapMonth(y) ? leapDays(y) : monthDays(y, m)) == 30 ? "大" : "小", "", "");
}
JNIEXPORT jobject F(getTerm)(JNIEnv *e, jclass c, jint y, jint n) { return n < 1 || n > 24 ? NULL : calendar(e, termDay(y, n)); }
JNIEXPORT jobjectArray F(getPengzu)(JNIEnv *e, jclass c, jint y, jint m, jint d) {
    int g = daygz(y, m, d); jobjectArray a = (*e)->NewObjectArray(e, 2, (*e)->FindClass(e, "java/lang/String"), NULL);
    (*e)->SetObjectArrayElement(e, a, 0, str(e, PZ_GAN[g % 10], "", ""));
    (*e)->SetObjectArrayElement(e, a, 1, str(e, PZ_ZHI[g % 12], "", ""));
    return a;
}
JNIEXPORT jstring F(getWuxing)(JNIEnv *e, jclass c, jint y, jint m, jint d) { return str(e, NAYIN[daygz(y, m, d) / 2], "", ""); }
/* Clash animal (branch + 6) and sha direction: 申子辰 南, 寅午戌 北, 亥卯未 西, 巳酉丑 东; e.g. "冲马煞南". */
JNIEXPORT jstring F(getChongsha)(JNIEnv *e, jclass c, jint y, jint m, jint d) {
    static S dir[] = {"煞南", "煞东", "煞北", "煞西"}; int b = daygz(y, m, d) % 12;
    return str(e, "冲", ANI[(b + 6) % 12], dir[b % 4]);
}
JNIEXPORT jstring F(getGanZhiMonth)(JNIEnv *e, jclass c, jint y, jint m, jint d) { int g = monthGz(y, m, d); return str(e, GAN[g % 10], ZHI[g % 12], ""); }
JNIEXPORT jstring F(getGanZhiDate)(JNIEnv *e, jclass c, jint y, jint m, jint d) { int g = daygz(y, m, d); return str(e, GAN[g % 10], ZHI[g % 12], ""); }
/* The day officer (建除十二值星): day branch counted from the solar month's branch; read by Almanac. */
JNIEXPORT jstring F(getStar)(JNIEnv *e, jclass c, jint y, jint m, jint d) { return str(e, OFFICER[mod(daygz(y, m, d) - monthGz(y, m, d), 12)], "", ""); }
JNIEXPORT jstring F(getTaishen)(JNIEnv *e, jclass c, jint y, jint m, jint d) { return str(e, TAISHEN[daygz(y, m, d)], "", ""); }
JNIEXPORT jstring F(getShichen)(JNIEnv *e, jclass c, jint h) { return str(e, ZHI[mod((h + 1) / 2, 12)], "时", ""); }
/* 28 mansions run continuously with the week (房日兔 on Sundays); 2000-01-01 is 胃土雉. */
JNIEXPORT jstring F(getXingxiu)(JNIEnv *e, jclass c, jint y, jint m, jint d) { return str(e, XIU[mod(jdn(y, m, d) + 11, 28)], "", ""); }
JNIEXPORT jintArray F(toLunar)(JNIEnv *e, jclass c, jint y, jint m, jint d) {
    int r[4]; jintArray a = (*e)->NewIntArray(e, 4);
    toLunar(y, m, d, r);
    (*e)->SetIntArrayRegion(e, a, 0, 4, (jint *)r);
    return a;
}
/* Lunar day 1..30 as "初一".."初十", "十一".., "二十", "廿一".., "三十"; "" otherwise. */
JNIEXPORT jstring F(getChinaLDate)(JNIEnv *e, jclass c, jint d) {
    static S pre[] = {"初", "十", "廿"};
    if (d < 1 || d > 30) return str(e, "", "", "");
    return d == 20 ? str(e, "二十", "", "") : d == 30 ? str(e, "三十", "", "") : str(e, pre[(d - 1) / 10], NUM[(d - 1) % 10], "");
}
JNIEXPORT jobject F(lunarTo)(JNIEnv *e, jclass c, jint y, jint m, jint d, jboolean leap) {
    return ok(y) && m >= 1 && m <= 12 ? calendar(e, fromLunar(y, m, d, leap)) : NULL;
}

/* ---- Secret: sign = lowercase hex HMAC-SHA1(key "DalvetiaCore-app-key", UTF-8 bytes of content) ---- */
#define ROL(x, n) (((x) << (n)) | ((x) >> (32 - (n))))
static void sha1(const unsigned char *p, size_t n, unsigned char out[20]) {
    uint32_t h[5] = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0}, w[80], a, b, c, d, x, f, k, t;
    size_t tot = (n + 72) / 64 * 64, i, j, q;
    for (i = 0; i < tot; i += 64) {
        for (j = 0; j < 64; j++) {
            q = i + j;
            x = q < n ? p[q] : q == n ? 0x80 : q >= tot - 8 ? (uint32_t)(((uint64_t)n * 8) >> (8 * (tot - 1 - q))) & 0xff : 0;
            w[j / 4] = (j % 4 ? w[j / 4] << 8 : 0) | x;
        }
        for (j = 16; j < 80; j++) { t = w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16]; w[j] = ROL(t, 1); }
        a = h[0]; b = h[1]; c = h[2]; d = h[3]; x = h[4];
        for (j = 0; j < 80; j++) {
            if (j < 20) { f = (b & c) | (~b & d); k = 0x5A827999; }
            else if (j < 40) { f = b ^ c ^ d; k = 0x6ED9EBA1; }
            else if (j < 60) { f = (b & c) | (b & d) | (c & d); k = 0x8F1BBCDC; }
            else { f = b ^ c ^ d; k = 0xCA62C1D6; }
            t = ROL(a, 5) + f + x + k + w[j]; x = d; d = c; c = ROL(b, 30); b = a; a = t;
        }
        h[0] += a; h[1] += b; h[2] += c; h[3] += d; h[4] += x;
    }
    for (i = 0; i < 20; i++) out[i] = (unsigned char)(h[i / 4] >> (24 - 8 * (i % 4)));
}
JNIEXPORT jstring JNICALL Java_com_dalvetia_core_Secret_signFromJNI(JNIEnv *e, jclass cls, jobject ctx, jstring s) {
    static const char key[] = "DalvetiaCore-app-key";
    jbyteArray bytes = NULL; jsize n = 0; unsigned char *buf, outer[84], *mac = outer + 64; char hex[41]; int i;
    if (s) {
        jmethodID gb = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, s), "getBytes", "(Ljava/lang/String;)[B");
        bytes = (jbyteArray)(*e)->CallObjectMethod(e, s, gb, (*e)->NewStringUTF(e, "UTF-8"));
        n = (*e)->GetArrayLength(e, bytes);
    }
    if (!(buf = malloc(64 + (size_t)n))) return NULL;
    for (i = 0; i < 64; i++) { unsigned char k = i < (int)sizeof key - 1 ? (unsigned char)key[i] : 0; buf[i] = k ^ 0x36; outer[i] = k ^ 0x5c; }
    if (n) (*e)->GetByteArrayRegion(e, bytes, 0, n, (jbyte *)(buf + 64));
    sha1(buf, 64 + (size_t)n, mac);
    free(buf);
    sha1(outer, 84, mac);
    for (i = 0; i < 20; i++) { hex[2 * i] = "0123456789abcdef"[mac[i] >> 4]; hex[2 * i + 1] = "0123456789abcdef"[mac[i] & 15]; }
    hex[40] = 0;
    return (*e)->NewStringUTF(e, hex);
}

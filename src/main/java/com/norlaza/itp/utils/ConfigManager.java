/*
 * Persists app settings and short recent-item lists in one private SharedPreferences file named
 * "config", reached through a lazily created shared instance. Callers must call init with a
 * Context before any getter or setter, because every accessor reads through the preferences handle
 * that init opens. Most methods are single-key getters and setters that commit each write and
 * return a fixed default when the key is absent. updateCityData and updateScenicData keep
 * newest-first lists of up to four cities and five scenic spots in numbered keys, and use a stored
 * counter to decide when an empty slot should take a shifted entry. Filter choices are kept under
 * keys built from an index.
 */
package com.norlaza.itp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的处理工具类
 */
public class ConfigManager {

	/**
	 * Created by instance() on first use; because every caller gets this one object, a single init
	 * call serves them all.
	 */
	private static ConfigManager sConfigManager = null;
	
	private Context mCtx = null;
	/**
	 * Null until init runs; every accessor dereferences it, so calling any getter or setter first
	 * throws NullPointerException.
	 */
	private SharedPreferences mSharedPreferences = null;

	/**
	 * Name of the preferences file that init opens with MODE_PRIVATE.
	 */
	private static String CONFIG_NAME = "config";
	private static String FIRST_START = "first_start";
	private static String FLAG_LOGIN = "flagLogin";

	private static String CUSTOMERID = "customerId";
	private static String CUSTOMERID2 = "customerId2";
	private static String USER_PWD = "userPasswd";
	private static String UUID = "uuid";
	private static String CITY_NAME = "cityName";
	private static String CITY_CODE = "cityCode";
	private static String LATITUDE = "latitude";
	private static String LONGITUDE = "longitude";
	private static String CURLATITUDE = "curlatitude";
	private static String CURLONGITUDE = "curlongitude";
	private static String CURCITY_NAME = "curcityName";
	private static String CURCITY_CODE = "cuecityCode";
	private static String DESTINATION_CODE = "destinationCode";
	private static String DESTINATION_NAME = "destinationName";
	private static String VISITDAYS = "visitDays";
	private static String ADULT_NUM = "adultNum";
	private static String CHILDREN_NUM = "childrenNum";
	private static String TOURLINE_TYPE = "tourlineType";
	private static String STARTDATE = "startdate";

	/**
	 * Keys for the four recent-city slots. Slot 1 holds the newest city, and updateCityData shifts
	 * older entries toward slot 4.
	 */
	private static String city_1_name = "h.city.1.name";
	private static String city_1_id = "h.city.1.id";
	private static String city_2_name = "h.city.2.name";
	private static String city_2_id = "h.city.2.id";
	private static String city_3_name = "h.city.3.name";
	private static String city_3_id = "h.city.3.id";
	private static String city_4_name = "h.city.4.name";
	private static String city_4_id = "h.city.4.id";
	/**
	 * citycount and sceniccount count how many distinct ids have been added to each list. They
	 * read as 1 when unset and are only ever incremented.
	 */
	private static String citycount = "h.city.counts";
	private static String sceniccount = "h.scenic.counts";

    /**
     * Keys for the five recent-scenic slots, with an id, a name and a type per slot. getScenic and
     * getScenicName build these same strings from a field name and a slot number, so ("type", 3)
     * gives s.scenic.3.type.
     */
    private static String scenic_id_1 = "s.scenic.1.id";
    private static String scenic_name_1 = "s.scenic.1.name";
    private static String scenic_type_1 = "s.scenic.1.type";
    private static String scenic_id_2 = "s.scenic.2.id";
    private static String scenic_name_2 = "s.scenic.2.name";
    private static String scenic_type_2 = "s.scenic.2.type";
    private static String scenic_id_3 = "s.scenic.3.id";
    private static String scenic_name_3 = "s.scenic.3.name";
    private static String scenic_type_3 = "s.scenic.3.type";
    private static String scenic_id_4 = "s.scenic.4.id";
    private static String scenic_name_4 = "s.scenic.4.name";
    private static String scenic_type_4 = "s.scenic.4.type";
    private static String scenic_id_5 = "s.scenic.5.id";
    private static String scenic_name_5 = "s.scenic.5.name";
    private static String scenic_type_5 = "s.scenic.5.type";

    /**
     * getSX and getBox build these same keys from an index, so index 2 maps to sx.type.2 and
     * sx.box.2.
     */
    private static String sx_type1 = "sx.type.1";
    private static String sx_type2 = "sx.type.2";
    private static String sx_type3 = "sx.type.3";
    private static String sx_type4 = "sx.type.4";
    private static String sx_box1 = "sx.box.1";
    private static String sx_box2 = "sx.box.2";
    private static String sx_box3 = "sx.box.3";
    private static String sx_box4 = "sx.box.4";
    private static String sx_nexttype = "sx.nexttype";

    /**
     * 获取登录标识
     */
    public String getFLAG_LOGIN() {
        // Returns an empty string when no flag has been stored.
        return mSharedPreferences.getString(FLAG_LOGIN, "");
    }

    /**
     * 设置登录标识
     */
    public void setFLAG_LOGIN(String fLAG_LOGIN) {
        // commit writes synchronously before returning, and every setter here does the same.
        this.mSharedPreferences.edit().putString(FLAG_LOGIN, fLAG_LOGIN).commit();
    }

    /**
     * 获取在哪个frame层中进行的次操作
     */
    public String getNext() {
        // Returns "0" when nothing has been stored.
        return mSharedPreferences.getString(sx_nexttype, "0");
    }

    /**
     * 设置在哪个frame层中进行的次操作
     */
    public void setNext(String info) {
        this.mSharedPreferences.edit().putString(sx_nexttype, info).commit();
    }

    /**
     * 获取筛选中选项的索引值
     */
    public int getBox(int index){
        // Any int index is accepted. An index that was never written, such as 7, returns the
        // default 0.
        String key = "sx.box." + index ;
        return mSharedPreferences.getInt(key,0);
    }

    /**
     * 保存筛选中选项的索引值
     */
    public void setBox(int info,int index){
        // The value comes first and the index second, the reverse of the order in the key name.
        String key = "sx.box." + index ;
        mSharedPreferences.edit().putInt(key,info).commit();
    }

    /**
     * 根据索引获取相应筛选中的景点
     */
    public String getSX(int index){
        String key = "sx.type." + index ;
        // Returns null, not an empty string, when nothing has been saved for this index.
        return mSharedPreferences.getString(key,null);
    }

    /**
     * 保存所选的景点ID及相关内容
     */
    public void setSX(String info,int index){
        String key = "sx.type." + index ;
        mSharedPreferences.edit().putString(key,info).commit();
    }

    /**
     * 根据索引获取景点
     * @param name  字段名
     */
    public String getScenic(String name,int i){

        // Returns null when the slot key was never written, while updateScenicData tests slots
        // against an empty-string default.
        String key = "s.scenic." + i + "." + name ;
        return mSharedPreferences.getString(key,null);
    }

    /**
     * 获取景点字段对应的键名
     */
    public String getScenicName(String name,int i){
        // Builds the key only and reads nothing; updateScenicData uses it to address the slots it
        // writes.
        return "s.scenic." + i + "." + name ;
    }

	/**
	 * 根据索引值来设置访问过的景点 的信息
	 * @param id
	 * @param name
	 */
	public void updateScenicData(String id, String name,String type) {
		//第二个
		String scenic_2_id = "";
		// The scenic_2_* to scenic_4_* locals carry the old contents of slots 2 to 4 into the next
		// slot down. They stay empty when their source slot was empty.
		String scenic_2_name = "";
		String scenic_2_type = "";

		//第三个
		String scenic_3_id = "";
		String scenic_3_name = "";
		String scenic_3_type = "";

		//第四个
		String scenic_4_id = "";
		String scenic_4_name = "";
		String scenic_4_type = "";

		// id must not be null, because equals is called on it. An id already held in any of the
		// five slots leaves the list, its order and the counter unchanged.
		if (id.equals(mSharedPreferences.getString(this.scenic_id_1, ""))) {
			return;
		}

		if (id.equals(mSharedPreferences.getString(this.scenic_id_2, ""))) {
			return;
		}

		if (id.equals(mSharedPreferences.getString(this.scenic_id_3, ""))) {
			return;
		}

		if (id.equals(mSharedPreferences.getString(this.scenic_id_4, ""))) {
			return;
		}

		if (id.equals(mSharedPreferences.getString(this.scenic_id_5, ""))) {
			return;
		}

		//查取保存的个数,点击该个数的时候是该个数的下一个
		int count = mSharedPreferences.getInt(this.sceniccount, 1);

		// When slot 1 is filled, the new entry goes into slot 1 and each older entry moves down
		// one slot. An empty slot k takes the shifted entry only when count equals k, that is,
		// when exactly k−1 ids were added before. Example: with slot1=A and count=2, adding B
		// gives slot1=B, slot2=A and count 3. count reads as 1 when unset.
		if (!"".equals(mSharedPreferences.getString(this.scenic_id_1, ""))) {

			//上一个
			String scenic_1_id = getScenic("id",1);
			// The old slot 1 values are read before slot 1 is overwritten just below, so they can
			// move into slot 2.
			String scenic_1_name = getScenic("name",1);
			String scenic_1_type = getScenic("type",1);

			// 更新第一个
			mSharedPreferences.edit().putString(getScenicName("id",1), id).commit();
			mSharedPreferences.edit().putString(getScenicName("name",1), name).commit();
            mSharedPreferences.edit().putString(getScenicName("type",1), type).commit();

			// 第一个变为第二个
			if (!"".equals(mSharedPreferences.getString(this.scenic_id_2, ""))) {
				// The old slot 2 values are kept before being replaced, so the next step can move
				// them into slot 3.
				scenic_2_id = getScenic("id",2);
				scenic_2_name = getScenic("name",2);
                scenic_2_type = getScenic("type",2);
				// 更新第二个
                mSharedPreferences.edit().putString(getScenicName("id",2), scenic_1_id).commit();
                mSharedPreferences.edit().putString(getScenicName("name",2), scenic_1_name).commit();
                mSharedPreferences.edit().putString(getScenicName("type",2), scenic_1_type).commit();
			} else {
				// Slot 2 is empty here. count == 2 means exactly one id was stored before, so the
				// old slot 1 entry fills slot 2 and the list grows by one.
				if (count == 2) {
					// 更新第二个
                    mSharedPreferences.edit().putString(getScenicName("id",2), scenic_1_id).commit();
                    mSharedPreferences.edit().putString(getScenicName("name",2), scenic_1_name).commit();
                    mSharedPreferences.edit().putString(getScenicName("type",2), scenic_1_type).commit();
				}
			}

			// 第二个变为第三个
			if (!"".equals(mSharedPreferences.getString(this.scenic_id_3, ""))) {
				scenic_3_id = getScenic("id",3);
				scenic_3_name = getScenic("name",3);
                scenic_3_type = getScenic("type",3);

				// 更新第三个
                mSharedPreferences.edit().putString(getScenicName("id",3), scenic_2_id).commit();
                mSharedPreferences.edit().putString(getScenicName("name",3), scenic_2_name).commit();
                mSharedPreferences.edit().putString(getScenicName("type",3), scenic_2_type).commit();
			} else {
				if (count == 3) {
					// 更新第三个
                    mSharedPreferences.edit().putString(getScenicName("id",3), scenic_2_id).commit();
                    mSharedPreferences.edit().putString(getScenicName("name",3), scenic_2_name).commit();
                    mSharedPreferences.edit().putString(getScenicName("type",3), scenic_2_type).commit();
				}
			}

			// 第三个变为第四个
			if (!"".equals(mSharedPreferences.getString(this.scenic_id_4, ""))) {
				// The old slot 4 is read only so it can pass to slot 5; the old slot 5 is not kept
				// anywhere.
				scenic_4_id = getScenic("id",4);
				scenic_4_name = getScenic("name",4);
                scenic_4_type = getScenic("type",4);

				// 更新第四个
                mSharedPreferences.edit().putString(getScenicName("id",4), scenic_3_id).commit();
                mSharedPreferences.edit().putString(getScenicName("name",4), scenic_3_name).commit();
                mSharedPreferences.edit().putString(getScenicName("type",4), scenic_3_type).commit();
			} else {
				if (count == 4) {
					// 更新第四个
                    mSharedPreferences.edit().putString(getScenicName("id",4), scenic_3_id).commit();
                    mSharedPreferences.edit().putString(getScenicName("name",4), scenic_3_name).commit();
                    mSharedPreferences.edit().putString(getScenicName("type",4), scenic_3_type).commit();
				}
			}

			// 第四个变为第五个
			if (!"".equals(mSharedPreferences.getString(this.scenic_id_5, ""))) {
				// 更新第五个
                mSharedPreferences.edit().putString(getScenicName("id",5), scenic_4_id).commit();
                // Writing the old slot 4 over a filled slot 5 discards the oldest entry, which
                // caps the list at five.
                mSharedPreferences.edit().putString(getScenicName("name",5), scenic_4_name).commit();
                mSharedPreferences.edit().putString(getScenicName("type",5), scenic_4_type).commit();
			} else {
				if (count == 5) {
					// 更新第五个
                    mSharedPreferences.edit().putString(getScenicName("id",5), scenic_4_id).commit();
                    mSharedPreferences.edit().putString(getScenicName("name",5), scenic_4_name).commit();
                    mSharedPreferences.edit().putString(getScenicName("type",5), scenic_4_type).commit();
				}
			}
		} else {
			// 更新第一个为设置的
            mSharedPreferences.edit().putString(getScenicName("id",1), id).commit();
            // An empty slot 1 means the list holds nothing yet, so the entry goes straight in
            // without any shifting.
            mSharedPreferences.edit().putString(getScenicName("name",1), name).commit();
            mSharedPreferences.edit().putString(getScenicName("type",1), type).commit();
		}

		// 保存个数的更新，加1
		count = count + 1;

		// The counter rises with every new id, even past 5. Once all slots are filled, the
		// non-empty branches above do the shifting and the count checks no longer match.
		mSharedPreferences.edit().putInt(sceniccount, count).commit();

	}


	/**
	 * 获取当前城市列表的城市id
	 * @param index 索引值
	 * @return
	 */
    public String getCityId(int index){
        // Only indexes 1 to 4 map to a key. Any other index, or a slot that was never written,
        // gives null.
        String s = null;
        if (index == 1){
            s = mSharedPreferences.getString(city_1_id, null);
        }else if (index == 2){
            s =  mSharedPreferences.getString(city_2_id, null);
        }else if (index == 3){
            s = mSharedPreferences.getString(city_3_id, null);
        }else if (index == 4){
            s = mSharedPreferences.getString(city_4_id, null);
        }
        return s;
    }

	/**
	 * 根据索引获取保存的城市名称
	 * @param index 索引值
	 * @return
	 */
    public String getCityName(int index){
        // Uses the same 1 to 4 mapping as getCityId and gives null for any other index or for an
        // unwritten slot.
        String s = null;
        if (index == 1){
            s = mSharedPreferences.getString(city_1_name, null);
        }else if (index == 2){
            s =  mSharedPreferences.getString(city_2_name, null);
        }else if (index == 3){
            s = mSharedPreferences.getString(city_3_name, null);
        }else if (index == 4){
            s = mSharedPreferences.getString(city_4_name, null);
        }
        return s;
    }

	/**
	 * 根据索引值来设置访问过的最新的城市，已存在时不做处理
	 * @param id
	 * @param name
	 */
    public void updateCityData(String id, String name) {
        //第二个
        String city_2_id = "";
        // These locals share names with the static key fields. The code uses this.city_2_id and
        // similar to reach the keys, while the bare names hold the values carried down from the
        // slot above.
        String city_2_name = "";

        //第三个
        String city_3_id = "";
        String city_3_name = "";

		// A null id throws here. An id already in slots 1 to 4 returns without changing the list
		// or citycount.
		if (id.equals(mSharedPreferences.getString(city_1_id, ""))) {
			return;
		}

        if (id.equals(mSharedPreferences.getString(this.city_2_id, ""))) {
            return;
        }

        if (id.equals(mSharedPreferences.getString(this.city_3_id, ""))) {
            return;
        }

        if (id.equals(mSharedPreferences.getString(city_4_id, ""))) {
            return;
        }

		//查取保存的个数,点击该个数的时候是该个数的下一个
		int count = mSharedPreferences.getInt(citycount, 1);

        // The empty-slot-1 case is tested first here. The rotation in the else branch works like
        // updateScenicData but covers four slots.
        if ("".equals(mSharedPreferences.getString(city_1_id, ""))) {

            // 更新第一个
            mSharedPreferences.edit().putString(city_1_id, id).commit();
            mSharedPreferences.edit().putString(city_1_name, name).commit();
        } else {

            //上一个
            String city_1_id = mSharedPreferences.getString(this.city_1_id, "");
            String city_1_name = mSharedPreferences.getString(this.city_1_name, "");

            // 更新第一个
            mSharedPreferences.edit().putString(this.city_1_id, id).commit();
            mSharedPreferences.edit().putString(this.city_1_name, name).commit();

            //更新第二个
            if (!"".equals(mSharedPreferences.getString(this.city_2_id, ""))) {
                city_2_id = mSharedPreferences.getString(this.city_2_id, "");
                city_2_name = mSharedPreferences.getString(this.city_2_name, "");

                // 更新第二个
                mSharedPreferences.edit().putString(this.city_2_id, city_1_id).commit();
                mSharedPreferences.edit().putString(this.city_2_name, city_1_name).commit();

            } else {
                // An empty slot 2 with count 2 means one city was stored before, and that city
                // moves down. For example, with slot1=X and count 2, adding Y gives slot1=Y,
                // slot2=X and count 3.
                if (count == 2) {
                    // 更新第二个
                    mSharedPreferences.edit().putString(this.city_2_id, city_1_id).commit();
                    mSharedPreferences.edit().putString(this.city_2_name, city_1_name).commit();

                }
            }

            //更新第三个
            if (!"".equals(mSharedPreferences.getString(this.city_3_id, ""))) {
                city_3_id = mSharedPreferences.getString(this.city_3_id, "");
                city_3_name = mSharedPreferences.getString(this.city_3_name, "");

                //更新第三个
                mSharedPreferences.edit().putString(this.city_3_id, city_2_id).commit();
                mSharedPreferences.edit().putString(this.city_3_name, city_2_name).commit();

            } else {
                if (count == 3) {

                    //更新第三个
                    mSharedPreferences.edit().putString(this.city_3_id, city_2_id).commit();
                    mSharedPreferences.edit().putString(this.city_3_name, city_2_name).commit();
                }
            }

            //更新第四个
            if (!"".equals(mSharedPreferences.getString(this.city_4_id, ""))) {
                // A filled slot 4 is overwritten with the old slot 3, which drops the oldest city
                // so the list never holds more than four.
                mSharedPreferences.edit().putString(this.city_4_id, city_3_id).commit();
                mSharedPreferences.edit().putString(this.city_4_name, city_3_name).commit();

            } else {
                if (count == 4) {

                    //更新第四个
                    mSharedPreferences.edit().putString(this.city_4_id, city_3_id).commit();
                    mSharedPreferences.edit().putString(this.city_4_name, city_3_name).commit();
                }
            }
        }


		// 保存个数的更新，加1
		count = count + 1;

		// The counter is incremented once per new city id, including after all four slots are
		// full.
		mSharedPreferences.edit().putInt(citycount, count).commit();

	}

	/**
	 * 获取单例对象
	 */
	public static ConfigManager instance() {
		// The new instance cannot read or write anything until init has been given a Context.
		if (sConfigManager == null) {
			sConfigManager = new ConfigManager();
		}

		return sConfigManager;
	}

	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		this.mCtx = context;
		// Calling init again reopens the same file name through the new context.
		mSharedPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 判断是否已登录
	 * @return true-已登录 false-否
	 */
    public boolean isLogin() {
        // Login state depends only on the stored customer id, not on the login flag. It is true
        // when StringUtils.stringIsEmpty reports the id as non-empty.
        String mCustomerId = mSharedPreferences.getString(CUSTOMERID, "");
        if (!StringUtils.stringIsEmpty(mCustomerId)) {
            return true;
        }
        return false;
    }

    /**
     * 设置已经非初次登陆
     */
    public void setNotFirstStart() {
        this.mSharedPreferences.edit().putBoolean(FIRST_START, false).commit();
    }

    /**
     * 判断是否初次登陆
     */
    public boolean getIsFirstStart() {
        // Returns true until setNotFirstStart stores false, because the key is absent on a fresh
        // install and the default applies.
        return mSharedPreferences.getBoolean(FIRST_START, true);
    }

	/**
	 * 获取用户ID
	 */
	public String getCustomerId() {

		return mSharedPreferences.getString(CUSTOMERID, "");
	}

	/**
	 * 设置用户ID
	 */
	public void setCustomerId(String mCustomerId) {

		this.mSharedPreferences.edit().putString(CUSTOMERID, mCustomerId).commit();
	}

    /**
     * 获取用户ID
     */
    public String getCustomerId2() {

        // This id is stored under its own key, and isLogin checks only the id from getCustomerId.
        return mSharedPreferences.getString(CUSTOMERID2, "");
    }

    /**
     * 设置用户ID
     */
    public void setCustomerId2(String mCustomerId) {

        this.mSharedPreferences.edit().putString(CUSTOMERID2, mCustomerId).commit();
    }

    /**
     * 获取保存的用户密码（密码不再保存，登录后为空）
     */
    public String getUserPwd() {

        // Returns an empty string after any call to setUserPwd, because that call removes the key.
        return mSharedPreferences.getString(USER_PWD, "");
    }
    /**
     * 不保存明文密码：清除以前保存的用户密码
     */
    public void setUserPwd(String mUserPwd) {
        // The argument is ignored; every call deletes the stored password key.
        this.mSharedPreferences.edit().remove(USER_PWD).commit();
    }

    /**
     * 获取设备UUID，不存在时生成一个
     */
    public String getUUID() {
    	// When no id is stored, a new one is made from StringUtils.getUUid with hyphens removed,
    	// cut to its first 15 characters and saved. The value is read back after saving, so later
    	// calls return the same stored id.
    	String uuid=mSharedPreferences.getString(UUID, "");
    	if(StringUtils.stringIsEmpty(uuid)){
    		setUUID(StringUtils.getUUid().replace("-", "").substring(0, 15));
    	}
        return mSharedPreferences.getString(UUID, "");
    }

    /**
     * 设置手机设备UUID
     */
    public void setUUID(String mUUID) {
        this.mSharedPreferences.edit().putString(UUID, mUUID).commit();
    }

    /**
     * 获取当前城市名称
     */
    public String getCityName() {
        return mSharedPreferences.getString(CITY_NAME, "");
    }

    /**
     * 设置当前城市名称
     */
    public void setCityName(String mCityName) {
        this.mSharedPreferences.edit().putString(CITY_NAME, mCityName).commit();
    }

    /**
     * 获取当前定位城市名称
     */
    public String getCurCityName() {
        return mSharedPreferences.getString(CURCITY_NAME, "");
    }

    /**
     * 设置当前定位城市名称
     */
    public void setCurCityName(String mCityName) {
        this.mSharedPreferences.edit().putString(CURCITY_NAME, mCityName).commit();
    }

    /**
     * 获取当前城市Code
     */
    public String getCityCode() {
        return mSharedPreferences.getString(CITY_CODE, "");
    }

    /**
     * 设置当前城市Code
     */
    public void setCityCode(String mCityCode) {
        this.mSharedPreferences.edit().putString(CITY_CODE, mCityCode).commit();
    }

    /**
     * 获取当前定位城市Code
     */
    public String getCurCityCode() {
        return mSharedPreferences.getString(CURCITY_CODE, "");
    }

    /**
     * 设置当前定位城市Code
     */
    public void setCurCityCode(String mCityCode) {
        this.mSharedPreferences.edit().putString(CURCITY_CODE, mCityCode).commit();
    }

    /**
     * 获取当前位置纬度
     */
    public String getLatitude() {
        // Coordinates are stored and returned as strings and are empty when unset.
        return mSharedPreferences.getString(LATITUDE, "");
    }

    /**
     * 设置当前位置纬度
     */
    public void setLatitude(String mLatitude) {
        this.mSharedPreferences.edit().putString(LATITUDE, mLatitude).commit();
    }

    /**
     * 获取当前位置经度
     */
    public String getLongitude() {
        return mSharedPreferences.getString(LONGITUDE, "");
    }

    /**
     * 设置当前定位位置经度
     */
    public void setCurLongitude(String mLongitude) {
        this.mSharedPreferences.edit().putString(CURLONGITUDE, mLongitude).commit();
    }

    /**
     * 获取当前定位位置纬度
     */
    public String getCurLatitude() {
        return mSharedPreferences.getString(CURLATITUDE, "");
    }

    /**
     * 设置当前定位位置纬度
     */
    public void setCurLatitude(String mLatitude) {
        this.mSharedPreferences.edit().putString(CURLATITUDE, mLatitude).commit();
    }



    /**
     * 获取当前定位位置经度
     */
    public String getCurLongitude() {
        return mSharedPreferences.getString(CURLONGITUDE, "");
    }


    /**
     * 设置当前位置经度
     */
    public void setLongitude(String mLongitude) {
        this.mSharedPreferences.edit().putString(LONGITUDE, mLongitude).commit();
    }

    /**
     * 获取当前搜索目的城市Code
     */
    public String getDestinationCode() {
        return mSharedPreferences.getString(DESTINATION_CODE, "");
    }

    /**
     * 设置当前搜索目的城市Code
     */
    public void setDestinationCode(String mDestinationCode) {
        this.mSharedPreferences.edit().putString(DESTINATION_CODE, mDestinationCode).commit();
    }

    /**
     * 获取当前搜索目的城市名称
     */
    public String getDestinationName() {
        return mSharedPreferences.getString(DESTINATION_NAME, "");
    }

    /**
     * 设置当前搜索目的城市名称
     */
    public void setDestinationName(String mDestinationName) {
        this.mSharedPreferences.edit().putString(DESTINATION_NAME, mDestinationName).commit();
    }

    /**
     * 获取游玩天数
     */
    public String getVisitDays() {
        // Returns "1" when unset, and the adult count, children count and tour line type getters
        // below use the same default.
        return mSharedPreferences.getString(VISITDAYS, "1");
    }

    /**
     * 设置游玩天数
     */
    public void setVisitDays(String mVisitDays) {
        this.mSharedPreferences.edit().putString(VISITDAYS, mVisitDays).commit();
    }

    /**
     * 获取成年人数
     */
    public String getAdultNum() {
        return mSharedPreferences.getString(ADULT_NUM, "1");
    }

    /**
     * 设置成年人数
     */
    public void setAdultNum(String mAdultNum) {
        this.mSharedPreferences.edit().putString(ADULT_NUM, mAdultNum).commit();
    }

    /**
     * 获取儿童人数
     */
    public String getChildrenNum() {
        return mSharedPreferences.getString(CHILDREN_NUM, "1");
    }

    /**
     * 设置儿童人数
     */
    public void setChildrenNum(String mChildrenNum) {
        this.mSharedPreferences.edit().putString(CHILDREN_NUM, mChildrenNum).commit();
    }

    /**
     * 获取旅游類型
     */
    public String getTourlineType() {
        return mSharedPreferences.getString(TOURLINE_TYPE, "1");
    }

    /**
     * 设置旅游類型
     */
    public void setTourlineType(String mTourlineType) {
        this.mSharedPreferences.edit().putString(TOURLINE_TYPE, mTourlineType).commit();
    }

    /**
     * 获取出发日期
     */
    public String getStartdate() {
        // Returns an empty string when unset; the date is stored as the caller's string without
        // any parsing.
        return mSharedPreferences.getString(STARTDATE, "");
    }

    /**
     * 设置出发日期
     */
    public void setStartdate(String mStartdate) {
        this.mSharedPreferences.edit().putString(STARTDATE, mStartdate).commit();
    }

}

/*
 * Holds a user's profile: country code, nickname, mobile, access token, names, emails, status
 * strings and times, a numeric Id, and a list of AccountInfo entries. Each field is a plain
 * get/set pair. Id is the only primitive, so it reads 0 when unset, while every other field reads
 * null. Each AccountInfo entry names a function with its links, image, index and type.
 */
package com.example.myzce.data;

import java.util.List;

public class UserData {

    private String CountryNo;//    手机国家号码
    private String NickName;//      昵称
    private String Mobile;// 手机号码
    private String AccessToken;// 登陆成功的access token, 后续访问接口需要
    /**
     * A plain String field, separate from java.util.UUID; the setter and getter pass the string
     * through unchanged.
     */
    private String UUID;
    private String HeadUrl;// 用户头像URL
    private String RealName;// 真实姓名
    /**
     * RegisterTime, LastLoginTime and SimulationTime are kept as unparsed strings.
     */
    private String RegisterTime;// 注册时间
    private String Email;// 普通邮箱
    private String UnionId;//    微信唯一认证Id
    /**
     * ExUserOA, ExchangeUser and ExUserEmail are plain strings with no checks in this class.
     */
    private String ExUserOA;
    private String ExchangeUser;
    /**
     * Status fields such as EmailOpenOrNot, SimulationSignUp, WorkState and RealNameState are
     * strings, so callers compare their text rather than test a boolean.
     */
    private String EmailOpenOrNot;//  是否开通邮箱
    private String SimulationSignUp;// 是否模拟过
    private String WorkState;//   在职状态
    private String DepartMent;//       部门
    private String SimulationTime;// 模拟时间
    private String RealNameState;// 实名制状态
    private String ExUserEmail;
    private String LastLoginTime;
    private String UserName;
    /**
     * AccountInfo has an int Id of its own, which this code does not link to this one.
     */
    private int    Id;
    /**
     * Null until setFunctionList is called; the setter stores the list it is given, without making
     * a copy.
     */
    private List<AccountInfo> FunctionList;
    public void setRealNameState(String state) {
        RealNameState = state;
    }

    public String getRealNameState() {
        return RealNameState;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public String getAccessToken() {
        return AccessToken;
    }


    public void setCountryNo(String CountryNo) {
        this.CountryNo = CountryNo;
    }

    public String getCountryNo() {
        return CountryNo;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getEmail() {
        return Email;
    }


    public void setEmailOpenOrNot(String EmailOpenOrNot) {
        this.EmailOpenOrNot = EmailOpenOrNot;
    }

    public String getEmailOpenOrNot() {
        return EmailOpenOrNot;
    }

    public void setDepartMent(String Dep) {
        this.DepartMent = Dep;
    }

    public String getDepartMent() {
        return DepartMent;
    }

    public void setExUserEmail(String ExUserEmail) {
        this.ExUserEmail = ExUserEmail;
    }

    public String getExUserEmail() {
        return ExUserEmail;
    }

    public void setExUserOA(String ExUserOA) {
        this.ExUserOA = ExUserOA;
    }

    public String getExUserOA() {
        return ExUserOA;
    }


    public void setExchangeUser(String ExchangeUser) {
        this.ExchangeUser = ExchangeUser;
    }

    public String getExchangeUser() {
        return ExchangeUser;
    }


    public void setFunctionList(List<AccountInfo> FunctionList) {
        this.FunctionList = FunctionList;
    }

    public List<AccountInfo> getFunctionList() {
        return FunctionList;
    }


    public void setHeadUrl(String HeadUrl) {
        this.HeadUrl = HeadUrl;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }


    public void setId(int Id) {
        this.Id = Id;
    }

    public int getId() {
        return Id;
    }


    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }


    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getMobile() {
        return Mobile;
    }


    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        return NickName;
    }


    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getRealName() {
        return RealName;
    }


    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setSimulationSignUp(String SimulationSignUp) {
        this.SimulationSignUp = SimulationSignUp;
    }

    public String getSimulationSignUp() {
        return SimulationSignUp;
    }


    public void setSimulationTime(String SimulationTime) {
        this.SimulationTime = SimulationTime;
    }

    public String getSimulationTime() {
        return SimulationTime;
    }


    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getUUID() {
        return UUID;
    }


    public void setUnionId(String UnionId) {
        this.UnionId = UnionId;
    }

    public String getUnionId() {
        return UnionId;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setWorkState(String WorkState) {
        this.WorkState = WorkState;
    }

    public String getWorkState() {
        return WorkState;
    }


    /**
     * Not static, so code that creates one needs an enclosing UserData, as in user.new
     * AccountInfo(). FunUrl and SecUrl are two separate link strings, and Index is an int with no
     * range check.
     */
    public class AccountInfo {

        private String FunName;
        private String FunUrl;
        private int    Id;
        private String ImgUrl;
        /**
         * Reads 0 when unset; nothing here sorts entries by it, so the list keeps whatever order
         * the caller stored.
         */
        private int    Index;
        /**
         * A string whose allowed values are not fixed in this class.
         */
        private String Type;
        private String SecUrl;


        public void setFunName(String FunName) {
            this.FunName = FunName;
        }

        public String getFunName() {
            return FunName;
        }


        public void setFunUrl(String FunUrl) {
            this.FunUrl = FunUrl;
        }

        public String getFunUrl() {
            return FunUrl;
        }


        public void setId(int Id) {
            this.Id = Id;
        }

        public int getId() {
            return Id;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getImgUrl() {
            return ImgUrl;
        }


        public void setIndex(int Index) {
            this.Index = Index;
        }

        public int getIndex() {
            return Index;

        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getSecUrl() {
            return SecUrl;
        }

        public void setSecUrl(String secUrl) {
            SecUrl = secUrl;
        }
    }
}

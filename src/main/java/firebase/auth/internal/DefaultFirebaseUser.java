/*
 * Holds a signed-in user's state: a token response, the per-provider user infos, a primary info
 * chosen from them, the anonymous flag, metadata and multi-factor data. C0 builds the user-info
 * lists and picks the primary info, which the profile getters such as getUid and getEmail then
 * read. F0 stores the token response that isAnonymous, getTenantId, zze and zzf read.
 * writeToParcel writes everything as a safe-parcel object with field ids 1 to 12. The
 * twelve-argument constructor is what DefaultFirebaseUserCreator calls to rebuild a parceled user
 * without running C0.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.firebase_auth_api.zzadr;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.j0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Firebase 用户的默认实现, 持有令牌响应以及各提供者的用户信息
 */
public final class DefaultFirebaseUser extends com.google.firebase.auth.u_2 {
    /**
     * Reads back the fields written by writeToParcel by id, so the two must keep the same ids and
     * types.
     */
    public static final Parcelable.Creator<DefaultFirebaseUser> CREATOR = new DefaultFirebaseUserCreator();

//    令牌响应
    private zzadr response;

//    主要用户信息: 提供者为 firebase 的那一项, 没有时取第一项
    private ProviderUserInfo primaryUserInfo;

    /**
     * Only the app name is kept and parceled; A0 resolves the FirebaseApp from it on every call.
     */
    private final String appName;

//    类名
    private String className;

//    全部用户信息
    private List userInfos;

//    除 firebase 以外的提供者ID集合
    private List providerIds;

    /**
     * Set to "2" by the public constructor; setVersion can replace it.
     */
    private String version;

//    是否匿名登录的标志, 是一个 Boolean
    private Boolean anonymousFlag;

//    包含最后登录时间和创建时间
    private UserMetadata metadata;

    private boolean newUserFlag;

    private j0_2 multiFactorState;

//    按 PhoneMultiFactorInfo 和 TotpMultiFactorInfo 两类分开保存的多因子信息
    private MultiFactorInfoList multiFactorInfos;

    /**
     * 设置类名和版本号, 并初始化用户信息
     */
    public DefaultFirebaseUser(FirebaseApp application, List providerData) {
        // Throws NullPointerException when application is null, before any field is set.
        Preconditions.checkNotNull(application);
        this.appName = application.getName();
        this.className = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.version = "2";
        // C0 runs last and needs a non-empty providerData, since it falls back to the first user
        // info when none has provider id firebase.
        C0(providerData);
    }

    /**
     * 得到firebase应用
     */
    @Override
    public final FirebaseApp A0() {
        // Looks the app up by name each time, so this throws IllegalStateException if no app of
        // that name is registered at call time.
        return FirebaseApp.getInstance(this.appName);
    }


    @Override
    public final com.google.firebase.auth.u_2 B0() {
        // Clears the anonymous flag first, so a later isAnonymous returns false without reading the token.
        this.clearAnonymousFlag();
        return this;
    }

    /**
     * 设置多种登陆方式用户信息
     * @param providerData 多种登陆方式包含的用户信息集合
     */
    @Override
    public final synchronized com.google.firebase.auth.u_2 C0(List providerData) {
        Preconditions.checkNotNull(providerData);
        // Both lists are replaced with new ones on each call, so earlier entries are dropped; the
        // size is only an initial capacity.
        this.userInfos = new ArrayList(providerData.size());
        this.providerIds = new ArrayList(providerData.size());

        for(int i = 0; i < providerData.size(); ++i) {
            com.google.firebase.auth.UserInfo userInfo = (com.google.firebase.auth.UserInfo)providerData.get(i);
            // Every element is cast to ProviderUserInfo; any other UserInfo type throws
            // ClassCastException.
            if (userInfo.getProviderId().equals("firebase")) {
                this.primaryUserInfo = (ProviderUserInfo)userInfo;
            } else {
                this.providerIds.add(userInfo.getProviderId());
            }

            this.userInfos.add((ProviderUserInfo)userInfo);
        }

        // When primaryUserInfo is still null, e.g. a fresh user whose only info has provider id X,
        // the first info becomes primary and X is still in providerIds; an empty providerData
        // throws IndexOutOfBoundsException here.
        if (this.primaryUserInfo == null) {
            this.primaryUserInfo = (ProviderUserInfo)this.userInfos.get(0);
        }

        return this;
    }

    /**
     * 获取令牌响应
     */
    @Override
    public final zzadr D0() {
        return this.response;
    }

    @Override
    public final List E0() {
        // Returns the list built by C0 itself, which leaves out the firebase provider id.
        return this.providerIds;
    }

    /**
     * 设置身份验证响应信息
     * @param response 身份验证响应
     */
    @Override
    public final void F0(zzadr response) {
        // Throws on null, so once set through here the response stays non-null; the constructor
        // used for a Parcel can still leave it null.
        this.response = Preconditions.checkNotNull(response);
    }

    /**
     * 按类型筛选后设置 multiFactorInfos, 集合为空时置为 null
     * @param factors 多因子信息
     */
    @Override
    public final void G0(List factors) {
        MultiFactorInfoList multiFactorInfoList = null;
        // Null or empty input leaves multiFactorInfos null, and getMultiFactorInfos then returns a new
        // empty list.
        if (factors != null && !factors.isEmpty()) {
            List phoneInfos = new ArrayList();
            List totpInfos = new ArrayList();
            // Example: [phone, totp, phone] gives two phone infos and one totp info; infos of any
            // other type are dropped, and a list of only such infos still yields a non-null holder
            // with two empty lists.
            for (com.google.firebase.auth.MultiFactorInfo info : (List<com.google.firebase.auth.MultiFactorInfo>) factors) {
                if (info instanceof com.google.firebase.auth.PhoneMultiFactorInfo) {
                    phoneInfos.add(info);
                    continue;
                }
                if (info instanceof com.google.firebase.auth.TotpMultiFactorInfo) {
                    totpInfos.add(info);
                }
            }
            multiFactorInfoList = new MultiFactorInfoList(phoneInfos, totpInfos);
        }
        this.multiFactorInfos = multiFactorInfoList;
    }

    /**
     * 获取用户元数据
     */
    public final com.google.firebase.auth.FirebaseUserMetadata getMetadata() {
        return this.metadata;
    }

    /**
     * 获取多因子信息
     */
    public final j0_2 getMultiFactorState() {
        return this.multiFactorState;
    }

    /**
     * 设置版本号
     * @param version 版本号
     */
    public final DefaultFirebaseUser setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * 将匿名标志设置为 false
     */
    public final DefaultFirebaseUser clearAnonymousFlag() {
        this.anonymousFlag = false;
        return this;
    }

    /**
     * 获取 multiFactorInfos 中的列表, multiFactorInfos 为空时返回空列表
     */
    public final List getMultiFactorInfos() {
        // A fresh empty list is returned when unset, so changes to it do not reach this user.
        return this.multiFactorInfos != null ? this.multiFactorInfos.getInfoList() : new ArrayList();
    }

    /**
     * 获取用户信息
     */
    public final List getUserInfoList() {
        // Same list object that getProviderData returns, not a copy.
        return this.userInfos;
    }

    /**
     * 设置多因子
     * @param multiFactorState 多因子
     */
    public final void setMultiFactorState(j0_2 multiFactorState) {
        this.multiFactorState = multiFactorState;
    }

    /**
     * 设置是否为新用户标志
     * @param isNewUser 是否为新用户
     */
    public final void setNewUser(boolean isNewUser) {
        this.newUserFlag = isNewUser;
    }

    /**
     * 设置用户元数据
     * @param metadata 用户元数据
     */
    public final void setMetadata(UserMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * 获取用户是否为新用户标志
     */
    public final boolean isNewUser() {
        return this.newUserFlag;
    }

    /**
     * 获取主要用户信息中的显示名称
     */
    @Override
    public final String getDisplayName() {
        // The profile getters all read primaryUserInfo and throw NullPointerException if it was
        // never set.
        return this.primaryUserInfo.getDisplayName();
    }

    @Override
    public final String getEmail() {
        return this.primaryUserInfo.getEmail();
    }

    /**
     * 返回包装此用户的对象
     */
    @Override
    public final com.google.firebase.auth.MultiFactor getMultiFactor() {
        // A new wrapper object is made on each call.
        return new DefaultMultiFactor(this);
    }

    /**
     * 获取用户信息
     */
    @Override
    public final List getProviderData() {
        return this.userInfos;
    }

    @Override
    public final String getTenantId() {
        // Reads the tenant entry from the firebase claim map of the parsed token; returns null
        // when there is no response, no token, or no firebase claim.
        if (this.response != null && this.response.zze() != null) {
            Map firebaseClaims = (Map)JwtParser.parse(this.response.zze()).getClaims().get("firebase");
            return firebaseClaims != null ? (String)firebaseClaims.get("tenant") : null;
        } else {
            return null;
        }
    }

    /**
     * 获取提供者ID
     */
    @Override
    public final String getProviderId() {
        return this.primaryUserInfo.getProviderId();
    }

    @Override
    public final String getUid() {
        return this.primaryUserInfo.getUid();
    }

    /**
     * 匿名标志为空或为 true 时, 根据用户信息数量和令牌中的提供者重新计算
     */
    @Override
    public final boolean isAnonymous() {
        // A stored false is returned at once; a null or true flag is recomputed on each call, so a
        // true result can turn false once more user infos are added or the token's provider
        // becomes custom.
        if (this.anonymousFlag != null && !this.anonymousFlag.booleanValue()) {
            return this.anonymousFlag.booleanValue();
        } else {
            String provider = "";
            // Without a response no token is parsed, and only the user-info count decides.
            if (this.response != null) {
                provider = JwtParser.parse(this.response.zze()).getProvider();
            }

            boolean anonymous = false;
            // Example: one user info and a token provider other than custom give true; two user
            // infos, or a custom provider, give false.
            if (this.userInfos.size() <= 1 && (provider == null || !provider.equals("custom"))) {
                anonymous = true;
            }

            this.anonymousFlag = anonymous;
            return this.anonymousFlag.booleanValue();
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids here must match the cases in DefaultFirebaseUserCreator; the header start lets
        // finishObjectHeader fill in the object's total length.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.D0(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.primaryUserInfo, flags, false);
        SafeParcelWriter.writeString(parcel, 3, this.appName, false);
        SafeParcelWriter.writeString(parcel, 4, this.className, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.userInfos, false);
        SafeParcelWriter.writeStringList(parcel, 6, this.E0(), false);
        SafeParcelWriter.writeString(parcel, 7, this.version, false);
        // Calling isAnonymous here may parse the token and store the anonymous flag as a side effect of
        // writing.
        SafeParcelWriter.writeBooleanObject(parcel, 8, this.isAnonymous(), false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.getMetadata(), flags, false);
        // newUserFlag is a primitive, so it is written as false even when never set.
        SafeParcelWriter.writeBoolean(parcel, 10, this.isNewUser());
        SafeParcelWriter.writeParcelable(parcel, 11, this.getMultiFactorState(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.multiFactorInfos, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    /**
     * 返回响应中的令牌
     */
    @Override
    public final String zze() {
        // Throws NullPointerException when no response has been set.
        return this.response.zze();
    }

    @Override
    public final String zzf() {
        return this.response.zzh();
    }

    /**
     * Assigns the parceled values as they are, without C0 or null checks, so primaryUserInfo and
     * providerIds are kept as written rather than recomputed from userInfos.
     */
    DefaultFirebaseUser(zzadr response, ProviderUserInfo primaryUserInfo, String appName, String className, List userInfos, List providerIds, String version, Boolean anonymousFlag, UserMetadata metadata, boolean newUserFlag, j0_2 multiFactorState, MultiFactorInfoList multiFactorInfos) {
        this.response = response;
        this.primaryUserInfo = primaryUserInfo;
        this.appName = appName;
        this.className = className;
        this.userInfos = userInfos;
        this.providerIds = providerIds;
        this.version = version;
        this.anonymousFlag = anonymousFlag;
        this.metadata = metadata;
        this.newUserFlag = newUserFlag;
        this.multiFactorState = multiFactorState;
        this.multiFactorInfos = multiFactorInfos;
    }
}

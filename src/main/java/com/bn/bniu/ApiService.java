/*
 * Every method here posts a caller-built RequestBody to the same path and returns an rx Observable
 * of the reply, typed by the entity that method reads back. The path, the verb and the parameter
 * are the same on all methods, so only the body's contents choose the server action. The Java
 * method only fixes the type the reply is read into. A body naming one action must therefore go
 * through a method typed for that action's reply, or it is read into the wrong entity. Some
 * actions sit behind more than one method: attention backs updateUserInfo, updateAttention and
 * addAttention, all typed as BaseStateEntity.
 */
package com.bn.bniu;

import com.bn.bniu.entity.BaseCoinEntity;
import com.bn.bniu.entity.BasePostEntity;
import com.bn.bniu.entity.BaseStateEntity;
import com.bn.bniu.entity.CircleEntity;
import com.bn.bniu.entity.CoinDetailEntity;
import com.bn.bniu.entity.FakeEntity;
import com.bn.bniu.entity.IncomeDetailEntity;
import com.bn.bniu.entity.IndexEntity;
import com.bn.bniu.entity.InvitationEntity;
import com.bn.bniu.entity.MissionConfirmEntity;
import com.bn.bniu.entity.MissionEntity;
import com.bn.bniu.entity.OssEntity;
import com.bn.bniu.entity.PostDetailEntity;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.entity.SelectCoinEntity;
import com.bn.bniu.entity.UpdateInfoEntity;
import com.bn.bniu.entity.UserRegisterEntity;
import com.bn.bniu.entity.UserReviewEntity;
import com.example.zylaoshi.library.net.service.HttpResponse;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The backend's one JSON-RPC endpoint. Each method posts the body JsonRpcUtil builds, which names
 * the RPC method (given beside each); the reply's result holds the entity.
 */
public interface ApiService {
    String ENDPOINT = "cms/bninfo.php?c=index";

    /** login, weChatBindPhone */
    @POST(ENDPOINT)
    Observable<HttpResponse<ProfileEntity>> getProfile(@Body RequestBody body);

    /** messageAuth */
    @POST(ENDPOINT)
    Observable<HttpResponse<UserRegisterEntity>> registerUser(@Body RequestBody body);

    /** loginWeChat */
    @POST(ENDPOINT)
    Observable<HttpResponse<ProfileEntity>> updateProfile(@Body RequestBody body);

    /** profile */
    @POST(ENDPOINT)
    Observable<HttpResponse<ProfileEntity>> fetchProfile(@Body RequestBody body);

    /** attention, saveUserInfo */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseStateEntity>> updateUserInfo(@Body RequestBody body);

    /** saveUserInfo */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseStateEntity>> updateUserState(@Body RequestBody body);

    /** attention */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseStateEntity>> updateAttention(@Body RequestBody body);

    /** attention */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseStateEntity>> addAttention(@Body RequestBody body);

    /** coinDetail */
    @POST(ENDPOINT)
    Observable<HttpResponse<CoinDetailEntity>> getCoinDetail(@Body RequestBody body);

    /** getTmpIdentity */
    @POST(ENDPOINT)
    Observable<HttpResponse<OssEntity>> getOssConfig(@Body RequestBody body);

    /** addPost */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseStateEntity>> getCmsBaseState(@Body RequestBody body);

    /** is_fake */
    @POST(ENDPOINT)
    Observable<HttpResponse<FakeEntity>> getFakeData(@Body RequestBody body);

    /** task_list */
    @POST(ENDPOINT)
    Observable<HttpResponse<MissionEntity>> getMission(@Body RequestBody body);

    /** category */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseCoinEntity>> getBaseCoin(@Body RequestBody body);

    /** attentionList */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseCoinEntity>> getUserCoin(@Body RequestBody body);

    /** myCollectList */
    @POST(ENDPOINT)
    Observable<HttpResponse<BasePostEntity>> getBasePost(@Body RequestBody body);

    /** myPostList */
    @POST(ENDPOINT)
    Observable<HttpResponse<BasePostEntity>> getBasePostList(@Body RequestBody body);

    /** income_detail */
    @POST(ENDPOINT)
    Observable<HttpResponse<IncomeDetailEntity>> getIncomeDetail(@Body RequestBody body);

    /** postDetail */
    @POST(ENDPOINT)
    Observable<HttpResponse<PostDetailEntity>> getPostDetail(@Body RequestBody body);

    /** addComment */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseStateEntity>> addComment(@Body RequestBody body);

    /** collect */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseStateEntity>> collect(@Body RequestBody body);

    /** liked */
    @POST(ENDPOINT)
    Observable<HttpResponse<BaseStateEntity>> liked(@Body RequestBody body);

    /** myCommentList */
    @POST(ENDPOINT)
    Observable<HttpResponse<UserReviewEntity>> getMyCommentList(@Body RequestBody body);

    /** myCommentList */
    @POST(ENDPOINT)
    Observable<HttpResponse<UserReviewEntity>> getUserReview(@Body RequestBody body);

    /** coinList */
    @POST(ENDPOINT)
    Observable<HttpResponse<SelectCoinEntity>> getCoinList(@Body RequestBody body);

    /** signout */
    @POST(ENDPOINT)
    Observable<HttpResponse<Object>> signOut(@Body RequestBody body);

    /** postList */
    @POST(ENDPOINT)
    Observable<HttpResponse<CircleEntity>> getCircle(@Body RequestBody body);

    /** index */
    @POST(ENDPOINT)
    Observable<HttpResponse<IndexEntity>> getIndexData(@Body RequestBody body);

    /** inviterShare */
    @POST(ENDPOINT)
    Observable<HttpResponse<InvitationEntity>> getInvitation(@Body RequestBody body);

    /** appMessage */
    @POST(ENDPOINT)
    Observable<HttpResponse<UpdateInfoEntity>> checkUpdate(@Body RequestBody body);

    /** trigger */
    @POST(ENDPOINT)
    Observable<HttpResponse<MissionConfirmEntity>> confirmMission(@Body RequestBody body);
}

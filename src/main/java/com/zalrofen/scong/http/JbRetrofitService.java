/*
 * Declares the HTTP endpoints as a Retrofit interface, where each method builds a Call for one
 * route. The home fragment passes such Calls to NetWorkRequest.asyncNetWork, which hands the reply
 * to a NetworkResponse callback. Every path starts with a slash, so Retrofit resolves it against
 * the host of the base URL and drops any path the base URL has. FormUrlEncoded methods send their
 * Field parameters as a form body, while the GET methods send only Query parameters or nothing.
 * Each reply body is read into the entity type named in its Call.
 */
package com.zalrofen.scong.http;

import com.zalrofen.scong.allocation.entity.AdjustReason;
import com.zalrofen.scong.allocation.entity.AssessmentResult;
import com.zalrofen.scong.allocation.entity.CurrentCombinationInfo;
import com.zalrofen.scong.allocation.entity.DailyReturn;
import com.zalrofen.scong.allocation.entity.InvestRecordDetailBean;
import com.zalrofen.scong.allocation.entity.InvestTrendMapBean;
import com.zalrofen.scong.allocation.entity.PortfolioAdjustCompare;
import com.zalrofen.scong.allocation.entity.RiskQuizQuestionInfo;
import com.zalrofen.scong.allocation.entity.TotalReturn;
import com.zalrofen.scong.allocation.entity.UserCenterTradeRecordBean;
import com.zalrofen.scong.allocation.entity.UserTotalAssets;
import com.zalrofen.scong.allocation.entity.YesterdayReturn;
import com.zalrofen.scong.home.entity.BannerInfo;
import com.zalrofen.scong.home.entity.NewsFlashes;
import com.zalrofen.scong.http.retrofit.BaseResponseEntity;
import com.zalrofen.scong.login.entity.AppVersion;
import com.zalrofen.scong.login.entity.GraphicalCodeBean;
import com.zalrofen.scong.login.entity.GraphicalCodeChechBean;
import com.zalrofen.scong.login.entity.LoginInfo;
import com.zalrofen.scong.login.entity.UserRegisterCheck;
import com.zalrofen.scong.news.entity.ClassifyListInfo;
import com.zalrofen.scong.news.entity.NewsListInfo;
import com.zalrofen.scong.news.entity.NewsListShortInfo;
import com.zalrofen.scong.news.entity.NewsSharedInfo;
import com.zalrofen.scong.news.entity.SearchNewsInfo;
import com.zalrofen.scong.usercenter.entity.FeedbackBean;
import com.zalrofen.scong.usercenter.entity.UserCenterHoardSituationBean;
import com.zalrofen.scong.usercenter.entity.UserCenterOutLoginBean;
import com.zalrofen.scong.usercenter.entity.UserCenterTradeRecordDetailBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * retrofit的一些请求事件
 */
public interface JbRetrofitService {

  /**
   * 调用获取接口实例，用于登录
   */
  @FormUrlEncoded
  @POST("/app/user/loginBysmscode.json")
  Call<LoginInfo> loginByCode(@Field("mobile") String mobile,
                              @Field("smscode") String smscode,
                              @Field("imageCode") String imageCode);

  /**
   * Password login sends mobile, password and IMEI as form fields. Retrofit leaves out any Field
   * whose value is null, so a null IMEI is simply not sent.
   */
  @FormUrlEncoded
  @POST("/app/user/loginByPassword.json")
  Call<LoginInfo> loginByPwd(@Field("mobile") String mobile,
                             @Field("password") String password,
                             @Field("imei") String imei);

  /**
   * Registration needs the SMS code and the image code as well as the password. Its reply is read
   * into LoginInfo, the same type as both login calls.
   */
  @FormUrlEncoded
  @POST("/app/user/registerBypwd.json")
  Call<LoginInfo> register(@Field("mobile") String mobile,
                           @Field("smscode") String smscode,
                           @Field("password") String password,
                           @Field("imageCode") String imageCode);

  /**
   * Sends only the old and new passwords; no mobile or user id field goes with them.
   */
  @FormUrlEncoded
  @POST("/app/user/modifyPwd.json")
  Call<BaseResponseEntity> modifyPwd(@Field("oldpwd") String oldpwd,
                                     @Field("newpwd") String newpwd);

  /**
   * Sends the mobile number alone and reads the reply into UserRegisterCheck.
   */
  @FormUrlEncoded
  @POST("/app/user/checkMobileExists.json")
  Call<UserRegisterCheck> checkMobileExists(@Field("mobile") String mobile);

  /**
   * Uses the same verification fields as register (mobile, smscode and imageCode) plus the new
   * password.
   */
  @FormUrlEncoded
  @POST("/app/user/forgetPwd.json")
  Call<BaseResponseEntity> forgetPwd(@Field("mobile") String mobile,
                                     @Field("smscode") String smscode,
                                     @Field("newpwd") String newpwd,
                                     @Field("imageCode") String imageCode);

  /**
   * condition is an int and goes into the form body as its decimal string.
   */
  @FormUrlEncoded
  @POST("/app/mobile/sendsms.json")
  Call<BaseResponseEntity> sendVerifyCode(@Field("mobile") String mobile,
                                          @Field("condition") int condition);

  /**
   * The image code is asked for per mobile number, and checkImageCode below sends the same mobile
   * with the code typed in.
   */
  @FormUrlEncoded
  @POST("/app/user/generateImageCode.json")
  Call<GraphicalCodeBean> generateImageCode(@Field("mobile") String mobile);

  /**
   * Sends the mobile and the entered image code together and reads the reply into
   * GraphicalCodeChechBean.
   */
  @FormUrlEncoded
  @POST("/app/user/checkImageCode.json")
  Call<GraphicalCodeChechBean> checkImageCode(@Field("mobile") String mobile,
                                              @Field("imageCode") String imageCode);

  /**
   * A GET with no parameters. The reply is read into UserCenterOutLoginBean.
   */
  @GET("/app/user/logout.json")
  Call<UserCenterOutLoginBean> logout();

  /**
   * The app version goes as a string form field, and the reply is read into AppVersion.
   */
  @FormUrlEncoded
  @POST("/app/versioninfo/checkAppVersion.json")
  Call<AppVersion> checkAppVersion(@Field("version") String version);

  /**
   * The three values go into the query string of a GET on a path that ends in .jpeg, yet the reply
   * is still read into NewsSharedInfo.
   */
  @GET("/tools/createShareImgByNewsId/sharedImage.jpeg")
  Call<NewsSharedInfo> createShareImgByNewsId(@Query("news_id") String newsId,
                                              @Query("base64") String base64,
                                              @Query("platform") String platform);
    /**
     * 问财搜索
     */
    @FormUrlEncoded
    @POST("/app/news/searchNews.json")
    Call<SearchNewsInfo> searchNews(@Field("user_id") String user_id,
                                    @Field("text") String text,
                                    @Field("count") int count,
                                    @Field("page") int page,
                                    @Field("startTag") String startTag,
                                    @Field("endTag") String endTag);

  /***********************************************资讯****************************************************/

  /**
   * 获取新闻简报
   */
  @FormUrlEncoded
  @POST("/app/news/getNewsFlashes.json")
  Call<NewsFlashes> getNewsFlashes(@Field("user_id") String user_id,
                                   @Field("page") int page);

  /**
   * 获取新闻分类列表
   */
  @FormUrlEncoded
  @POST("/app/news/getClassifyList.json")
  Call<ClassifyListInfo> getClassifyList(@Field("user_id") String user_id);

  /**
   * 获取新闻列表，长简报均在此处请求
   */
  @FormUrlEncoded
  @POST("/app/news/getNewsList.json")
  Call<NewsListInfo> getNewsList(@Field("user_id") String user_id,
                                 @Field("classify") String classify,
                                 @Field("page") int page,
                                 @Field("ignore") String ignore);

  /**
   * 获取新闻列表，长简报均在此处请求
   */
  @FormUrlEncoded
  @POST("/app/news/getNewsList.json")
  Call<NewsListShortInfo> getNewsShortList(@Field("user_id") String user_id,
                                           @Field("classify") String classify,
                                           @Field("page") int page,
                                           @Field("ignore") String ignore);

    /***********************************************资讯****************************************************/



    /***********************************************计划****************************************************/
  /**
   * 生成投资组合
   */
  @FormUrlEncoded
  @POST("/task/userintelligentadjust/generatePortfolio.json")
  Call<UserTotalAssets> generatePortfolio(@Field("useruuid") String useruuid);

  /***********************************************计划****************************************************/


    /***********************************************用户中心****************************************************/
  /**
   * 意见反馈接口
   */
  @FormUrlEncoded
  @POST("/app/feedback/save.json")
  Call<FeedbackBean> save(@Field("type") Integer type,
                          @Field("content") String content,
                          @Field("mobile") String mobile);

  /**
   * 对用户私藏情况进行查询
   */
  @FormUrlEncoded
  @POST("/user/asset/queryHoardSituation.json")
  Call<UserCenterHoardSituationBean> queryHoardSituation(
          @Field("useruuid") String useruuid);

  /**
   * 用户充值宝币接口
   */
  @FormUrlEncoded
  @POST("/user/assetinvest/doPurchase.json")
  Call<BaseResponseEntity> doPurchase(
          @Field("sumAmount") int sumAmount);

  /**
   * 用户查询交易记录列表
   */
  @FormUrlEncoded
  @POST("/user/asset/queryTradingRecord.json")
  Call<UserCenterTradeRecordBean> queryTradingRecord(
          @Field("pageNo") int pageNo,
          @Field("length") int length,
          @Field("querytype") int querytype);

  /**
   * 用户查询交易记录详情
   */
  @FormUrlEncoded
  @POST("/user/asset/queryTradingRecordDetail.json")
  Call<UserCenterTradeRecordDetailBean> queryTradingRecordDetail(
          @Field("assetId") String assetId);

    /***********************************************用户中心****************************************************/


    /***********************************************首页****************************************************/

  @GET("/app/timeaboutpic/queryList.json")
  Call<BannerInfo> queryList();
    /***********************************************首页****************************************************/


    /***********************************************风险测评****************************************************/

  @GET("/app/assessmentquestion/queryQuestionList.json")
  Call<RiskQuizQuestionInfo> queryQuestionList();

  /**
   * Posts only useruuid and reads the reply into AssessmentResult, the same type that
   * getAssessmentResult uses.
   */
  @FormUrlEncoded
  @POST("/app/assessmentlevel/queryByUserid.json")
  Call<AssessmentResult> queryIsRiskQuiz(@Field("useruuid") String useruuid);

  /**
   * The answers go in one string field named result.
   */
  @FormUrlEncoded
  @POST("/app/assessmentresult/getAssessmentResult.json")
  Call<AssessmentResult> getAssessmentResult(@Field("result") String result);

  /***********************************************风险测评****************************************************/

  /***********************************************账户****************************************************/

  @FormUrlEncoded
  @POST("/task/usertotalassets/queryUserTotalAssets.json")
  Call<UserTotalAssets> queryUserTotalAssets(@Field("useruuid") String useruuid);


  /**
   * Keyed by useruuid alone, and the reply is read as BaseResponseEntity.
   */
  @FormUrlEncoded
  @POST("/task/userintelligentadjust/queryIfRequireAdjust.json")
  Call<BaseResponseEntity> queryIfRequireAdjust(@Field("useruuid") String useruuid);

  /**
   * Uses the same route and field as generatePortfolio, but its reply is read as
   * BaseResponseEntity, not UserTotalAssets.
   */
  @FormUrlEncoded
  @POST("/task/userintelligentadjust/generatePortfolio.json")
  Call<BaseResponseEntity> setGeneratePortfolio(@Field("useruuid") String useruuid);


  /**
   * Posts useruuid and reads the reply into InvestRecordDetailBean.
   */
  @FormUrlEncoded
  @POST("/app/investdetail/currentPortfolioDetailList.json")
  Call<InvestRecordDetailBean> currentPortfolioDetailList(@Field("useruuid") String useruuid);

  /**
   * Posts useruuid and reads the reply into CurrentCombinationInfo.
   */
  @FormUrlEncoded
  @POST("/app/percentportfolio/queryInvestmentPortfolio.json")
  Call<CurrentCombinationInfo> queryInvestmentPortfolio(@Field("useruuid") String useruuid);

  /**
   * Posts useruuid and reads the reply into AdjustReason.
   */
  @FormUrlEncoded
  @POST("/app/investmentPortfolioDesc/queryAdjustReason.json")
  Call<AdjustReason> queryAdjustReason(@Field("useruuid") String useruuid);

  /***********************************************账户****************************************************/

  /***********************************************收益****************************************************/
  @FormUrlEncoded
  @POST("/task/userdailyreturn/queryYesterdayReturn.json")
  Call<YesterdayReturn> queryYesterdayReturn(@Field("useruuid")String useruuid);

  /**
   * type is sent next to useruuid as a form field and goes out as its decimal string.
   */
  @FormUrlEncoded
  @POST("/task/userdailyreturn/queryTotalReturn.json")
  Call<TotalReturn> queryTotalReturn(@Field("useruuid")String useruuid,
                                     @Field("type")int type);

  /**
   * pageNo and length page the results, and type goes with them, all as form fields next to
   * useruuid.
   */
  @FormUrlEncoded
  @POST("/task/userdailyreturn/queryDailyReturn.json")
  Call<DailyReturn> queryDailyReturn(@Field("useruuid")String useruuid,
                                     @Field("pageNo")int pageNo,
                                     @Field("length")int length,
                                     @Field("type")int type);

  /**
   * Posts useruuid alone and reads the reply into PortfolioAdjustCompare.
   */
  @FormUrlEncoded
  @POST("/app/investdetail/portfolioAdjustCompare.json")
  Call<PortfolioAdjustCompare> portfolioAdjustCompare(@Field("useruuid")String useruuid);

  /**
   * Sends no user field, only the two paging values pageNo and length.
   */
  @FormUrlEncoded
  @POST("/task/portfolioreturnrate/queryTendencyChartData.json")
  Call<InvestTrendMapBean> queryTendencyChartData(@Field("pageNo")int pageNo,
                                                  @Field("length")int length);

  /***********************************************收益****************************************************/


}

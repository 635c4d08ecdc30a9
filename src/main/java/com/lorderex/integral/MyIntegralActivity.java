/*
 * Shows the signed-in member's point balances and membership card, first from the shared UserBean
 * held by SingleBeanInstance and then from a fresh member-info request. onCreate injects the
 * views, draws the cached bean through setupView, and then calls getInfo. When the server answers
 * with code 000000, the parsed bean replaces the shared one, and the handler reruns setupView on
 * message 1. setupView picks blueCard, silverCard or blackCard by the memberLevel string, and
 * these choose the card image and set up the progress bars.
 */
package com.lorderex.integral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.card.IntegralStyleActivity;
import com.lorderex.card.UserBean;
import com.lorderex.login.SingleBeanInstance;
import com.lorderex.request.entity.RequestGetInfoBean;
import com.lorderex.request.entity.RequestGetInfoBodyBean;
import com.lorderex.request.entity.RequestHeadBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.LogUtil;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
* @ClassName: MyIntegralActivity 
*
 */
public class MyIntegralActivity extends BaseFragmentActivity 
										{
	@ViewInject(R.id.integral_total)
	private TextView totalIntegral; 
	@ViewInject(R.id.integral_available)
	private TextView availableIntegral; 
	@ViewInject(R.id.integral_frozen)
	private TextView frozenIntegral; 
	@ViewInject(R.id.integral_rank)
	private TextView rankIntegral; 
	@ViewInject(R.id.integral_protect)
	private TextView protectIntegral; 
	@ViewInject(R.id.integral_cardId)
	private TextView cardId; 
	@ViewInject(R.id.integral_card)
	private ImageView card_image; 
	@ViewInject(R.id.integral_rl_speed)
	private RelativeLayout rl_speed; 
	@ViewInject(R.id.integral_rl_protect)
	private RelativeLayout rl_protect; 
	@ViewInject(R.id.integral_speed_bar)
	private ProgressBar speedBar; 
	@ViewInject(R.id.integral_total_protect)
	private TextView tt_protectIntegral; 
	@ViewInject(R.id.integral_style)
	private TextView integral_style; 
	@ViewInject(R.id.integral_speed)
	private TextView speed; 
	@ViewInject(R.id.integral_protect_bar)
	private ProgressBar protectBar;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	private UserBean user;
	private Context context;
	private String result;
	private SharedPreferences sp;
	private String  memberLevel;
	/**
	 * Message 1 is sent only from getInfo's success path. The handler is bound to the looper of
	 * the thread that built the activity, so setupView runs on that thread.
	 */
	Handler mhandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setupView();
				break;

			default:
				break;
			}
		}
	};
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		ViewUtils.inject(this);
		context=getApplicationContext();
		// getInfo reads the token, userId and uuid for its request from this LoginInfo store.
		sp=getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		user=SingleBeanInstance.getInstance();
		
		setupTitleBar();
		
		// setupView runs before getInfo so the screen shows the cached values until the callback
		// brings new ones.
		setupView();
		getInfo();
	}
	private void setupView()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// These fields show the raw strings from the bean. For silver and black cards,
		// protectIntegral is overwritten afterwards with the parsed number.
		totalIntegral.setText(user.getTotalIntegral());
		availableIntegral.setText(user.getGradIntegral());
		frozenIntegral.setText(user.getFrogIntegral());
		rankIntegral.setText(user.getLaveIntegral());
		protectIntegral.setText(user.getOldLaveIntegral());
		cardId.setText(user.getMemberNumber()+"\n"+user.getNamePinYin());
		memberLevel=user.getMemberLevel();
		integral_style.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// A level other than the three handled strings leaves the card image and bars as the
		// layout defines them.
		if(memberLevel.equals("NORMAL_CARD"))
		{
			// An empty laveIntegral is treated as 0 without changing the bean. Any other value
			// must parse as an int.
			if(!"".equals(user.getLaveIntegral()))
			{
				blueCard(Integer.parseInt(user.getLaveIntegral()));
			}
			else
			{
				blueCard(0);
			}
			
		}
		else if(memberLevel.equals("SILVER_DIAMOND_CARD"))
		{
			// Unlike the blue and black branches, empty values are written back as "0" into the
			// bean. That bean is the shared instance from SingleBeanInstance, or the one getInfo
			// has just stored there.
			if("".equals(user.getLaveIntegral()))
			{
				user.setLaveIntegral("0");
			}
			if("".equals(user.getOldLaveIntegral()))
			{
				user.setOldLaveIntegral("0");
			}
			silverCard(Integer.parseInt(user.getLaveIntegral()),Integer.parseInt(user.getOldLaveIntegral()));
		}
		else if(memberLevel.equals("BLACK_DIAMOND_CARD"))
		{
			if(!"".equals(user.getOldLaveIntegral()))
			{
				blackCard(Integer.parseInt(user.getOldLaveIntegral()));
			}
			else
			{
				blackCard(0);
			}
		}
		int height=dm.heightPixels;
		int widthPixels=dm.widthPixels;
		// Card height is two fifths of the screen height in integer math: 1920 px gives 768, and
		// 1001 px gives 2002/5 = 400.
		int imageHeight=height*2/5;
		card_image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight));
		// These padding values are raw pixels and are not converted through dip2px.
		card_image.setPadding(15, 0, 15, 0);
		// Each setupView call builds a new dialog and new listeners, so the refresh after getInfo
		// replaces the earlier ones.
		final MyPicDialog picDialog=new MyPicDialog(MyIntegralActivity.this);
		card_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the card text (member number, a newline, then the pinyin name) and the
				// level to the dialog.
				picDialog.showPicdlg(cardId.getText().toString(),memberLevel);				
			}
		});
		integral_style.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIntegralActivity.this,IntegralStyleActivity.class));
			}
		});
	}
	/**
	 * 设置标题栏颜色及内容
	 */
	private void setupTitleBar()
	{
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.my_integral));
		centerText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
	}
	
	/**
	 * 蓝卡显示
	*@param integral 剩余积分
	 */
	private void blueCard(int integral)
	{
		card_image.setImageResource(R.drawable.card_blue);
		// Blue cards have no protection block, so the whole block is hidden.
		rl_protect.setVisibility(View.GONE);
		speed.setText(""+integral);
		// speedBar's maximum is not set here, so this progress is measured against the maximum
		// given in the layout.
		speedBar.setProgress(integral);	
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 0.9f);
		// The margins are 10 dp on the left, top and right, converted with dip2px. The 0.9 weight
		// sizes rl_speed inside its LinearLayout parent.
		param.setMargins(dip2px(10), dip2px(10), dip2px(10), 0);
		rl_speed.setLayoutParams(param);
	}
	/**
	 * Rounds dp to the nearest pixel by adding 0.5 before truncating: at density 1.5, 7 dp is
	 * 10.5, plus 0.5 gives 11. It needs context, so it works only after onCreate has set that
	 * field.
	 */
	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 黑钻卡显示
	*@param proIntegral 保级积分
	 */
	private void blackCard(int proIntegral)
	{
		// Black cards hide the speed block and show only protection progress out of 8000, so 6000
		// points fill three quarters of the bar.
		card_image.setImageResource(R.drawable.card_black);
		rl_speed.setVisibility(View.GONE);
		tt_protectIntegral.setText("/8000");
		protectBar.setMax(8000);
		protectIntegral.setText(""+proIntegral);
		protectBar.setProgress(proIntegral);
	}
	
	/**
	 * 银钻卡显示
	*@param integral 剩余积分
	*@param proIntegral 保级积分
	 */
	private void silverCard(int integral,int proIntegral)
	{
		// Silver cards keep both blocks visible. Protection progress is out of 4000, so 2000
		// points fill half the bar, while speedBar keeps the layout's maximum.
		card_image.setImageResource(R.drawable.card_silver);
		speed.setText(""+integral);
		protectIntegral.setText(""+proIntegral);
		speedBar.setProgress(integral);
		tt_protectIntegral.setText("/4000");
		protectBar.setMax(4000);
		protectBar.setProgress(proIntegral);
	}
	private void getInfo()
	{
		RequestHeadBean header=new RequestHeadBean();
		// Missing preference keys fall back to empty strings, so the request is still sent with a
		// blank token, user id or account.
		header.setToken(sp.getString("token", ""));
		header.setAppid("0");
		header.setUserid(sp.getString("userId", ""));
		RequestGetInfoBodyBean body=new RequestGetInfoBodyBean();
		body.setAccount(sp.getString("uuid", ""));
		RequestGetInfoBean bean=new RequestGetInfoBean();
		bean.setBody(body);
		bean.setHeader(header);
		Gson gson=new Gson();
		String json=gson.toJson(bean,RequestGetInfoBean.class);
		// Posts the Gson-serialized header and body to the member-info URL. The reply arrives in
		// the callback below.
		DZHttpUtils.getInstance().request(BaseConst.URL_MEMBERINFO, json, new RequestCallBack<String>()
		{
		@Override
		public void onSuccess( ResponseInfo<String> response )
		{
			String result=response.result;
			// user is replaced before the reply is parsed. SingleBeanInstance is updated only when
			// retcde is 000000.
			user=new UserBean();
			LogUtil.i("ht", null, result+"11");
			try
			{
				JSONObject json;
				// A malformed reply, or any key missing for getString, throws JSONException and
				// shows the same failure toast as a network error.
				json = new JSONObject(result);
				JSONObject jsonHead=json.getJSONObject("header");
				String retcde=jsonHead.getString("retcde");
				String retmsg=jsonHead.getString("retmsg");
				if(retcde.equals("000000"))
				{
					JSONObject json1=json.getJSONObject("body");
					String username=json1.getString("userName");
					String namePinYin=json1.getString("namePinYin");
					String name=json1.getString("name");
					String mobile=json1.getString("mobile");
					String email=json1.getString("email");
					String address=json1.getString("address");
					String memberNumber=json1.getString("memberNumber");
					// This local memberLevel is separate from the field. The field is refreshed
					// when setupView runs.
					String memberLevel=json1.getString("memberLevel");
					String sex=json1.getString("gender");
					String hobbys=json1.getString("hobbies");
					String mlaveIntegral=json1.getString("laveIntegral");
					String mgradIntegral=json1.getString("gradIntegral");
					String mtotalIntegral=json1.getString("totalIntegral");
					String mfrogIntegral=json1.getString("frogIntegral");
					String moldLaveIntegral=json1.getString("oldLaveIntegral");
					user.setGender(sex);
					user.setNamePinYin(namePinYin);
					user.setHobbies(hobbys);
					user.setUsername(username);
					user.setCarname(name);
					
					user.setPhone(mobile);
					user.setEmail(email);
					user.setAddress(address);
					user.setPostcode(json1.getString("postcode"));
					user.setCityName(json1.getString("cityName"));
					user.setMemberNumber(memberNumber);
					user.setMemberLevel(memberLevel);
					user.setNamePinYin(namePinYin);
					user.setLaveIntegral(mlaveIntegral);
					user.setGradIntegral(mgradIntegral);
					user.setTotalIntegral(mtotalIntegral);
					user.setFrogIntegral(mfrogIntegral);
					user.setOldLaveIntegral(moldLaveIntegral);
					
					// The field and the singleton now hold the same bean, so setupView and other
					// screens reading SingleBeanInstance see the new values.
					SingleBeanInstance.setUserBean(user);
					mhandler.sendEmptyMessage(1);
					
				}
				else
				{
					// Any other return code shows the server's retmsg and leaves the screen
					// unchanged.
					ToastUtil.showToast(context, retmsg);
				}
			} catch ( JSONException e )
			{
				e.printStackTrace();
				ToastUtil.showToast(context, "网络请求失败");
			}
		}

		@Override
		public void onFailure( HttpException exception, String message )
		{
			LogUtil.i("ht", null, message+"22");
			ToastUtil.showToast(context, "网络请求失败");
		}
	});
 }
	
}

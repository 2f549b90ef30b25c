package app.network.api;

import com.kk.thermometer.data.entity.UpgradeEntity;
import com.kk.thermometer.data.server.request.UpgradeRequest;
import com.kk.thermometer.data.server.result.SResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Upgrade
 */
public interface UpgradeApi {

    /**
     * 检测升级
     */
    @POST("upgrade/app")
    Observable<SResult<UpgradeEntity>> checkUpgrade(@Body UpgradeRequest request);

}

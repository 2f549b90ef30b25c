/*
 * Sends a policy agreement through PolicyApi with the access token, the per-install serial from
 * DeviceInfo and a request built from the policy id; the mapping helper drops the result data.
 */
package app.data.remote.impl;

import com.kk.thermometer.data.server.request.PolicyAgreeRequest;

import app.data.DeviceInfo;
import app.data.remote.PolicyService;
import app.data.remote.rx.RxCalls;
import app.repository.Resource;
import app.network.api.PolicyApi;

import io.reactivex.Observable;

public class PolicyServiceImpl implements PolicyService {
  public PolicyApi repository;

  public PolicyServiceImpl(PolicyApi repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Resource<Void>> agreePolicy(long policyId, String accessToken) {
    // Read when agreePolicy is called, so the preferences lookup, and on first use the UUID
    // generation and save, happen on the calling thread.
    String phoneSerial = DeviceInfo.getPhoneSerial();

    return RxCalls.callWithMappingOnMain(() -> repository.agreePolicy(accessToken, phoneSerial, PolicyAgreeRequest.create(policyId)));
  }
}

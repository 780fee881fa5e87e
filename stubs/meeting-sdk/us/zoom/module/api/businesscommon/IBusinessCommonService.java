// Stands in for a missing part of the meeting SDK: the business module's common service, as far as the phone screens ask it.
package us.zoom.module.api.businesscommon;

public interface IBusinessCommonService {
    boolean isDeviceNoCamera();
}

/*
 * Base names of resource bundles; GENERAL is the bundle the message helpers here read.
 */
package obvatia.x.util;

public interface IResourceFileBasic {
    String GENERAL = "WebClientX_General_Res";
    String ROUTE_RETURNS = "WebClient_RouteReturns_Res";
    String CLEANROOM_PACKING_INSTRUCTIONS = "WebClient_CleanroomPackingInstructions_Res";
}

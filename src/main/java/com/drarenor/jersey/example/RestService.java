/*
 * Handles POST /api/services by reading a service descriptor from the digi-service header and a
 * JSON body. The reply text is chosen by the service's name field. It is returned as a JSON
 * message with status 200 and three fixed digi-* response headers.
 */
package com.drarenor.jersey.example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("/api")
public class RestService {

    @POST
    @Consumes("application/json;charset=utf-8")
    @Produces("application/json;charset=utf-8")
    @Path("/services")
    public Response services(@HeaderParam("digi-service") String pService, String pMessage) {

        System.out.println("pService = " + pService);
        System.out.println("request message = " + pMessage);
        String tSrvName = "";
        String tUserName = "";
        String tRes = "";

        JsonParser tJsonParser = new JsonParser();

        // Both inputs must parse as JSON objects; otherwise getAsJsonObject throws and no response
        // is built here.
        JsonObject tSrvJsonObject = tJsonParser.parse(pService).getAsJsonObject();
        JsonObject tBodyJsonObject = tJsonParser.parse(pMessage).getAsJsonObject();

        tSrvName = tSrvJsonObject.get("name").getAsString();
        // username is read even for demoService, where it is unused, so a body without it makes
        // get return null and getAsString throw for every service.
        tUserName = tBodyJsonObject.get("username").getAsString();

        // A name matching neither branch leaves tRes empty, so the reply is a 200 with an empty
        // message.
        if (tSrvName.equals("demoService")) {
            tRes = "This is the response from demoService";
        }

        if (tSrvName.equals("helloWorldService")) {
            tRes = "Hello World, " + tUserName + "!";
        }

        // 使用 JsonObject 生成回应，确保内容被正确转义
        JsonObject tResJsonObject = new JsonObject();
        tResJsonObject.addProperty("message", tRes);

        Response.ResponseBuilder tResponseBuilder =
                Response.ok().entity(tResJsonObject.toString());

        //必要的回应信息：
        String tSrvver = "1.0";// 服务版本
        String tSrvcode = "000";// 服务响应码
        String tProtocol = "raw";// 返回的数据类型

        // These headers are added on every path, matched service or not.
        tResponseBuilder.header("digi-srvver", tSrvver);
        tResponseBuilder.header("digi-srvcode", tSrvcode);
        tResponseBuilder.header("digi-protocol", tProtocol);

        return tResponseBuilder.build();

    }
}

package jalsalix;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class Push
{
  private static Descriptors.FileDescriptor descriptor;
  private static Descriptors.Descriptor internal_static_jalsalix_Talk_descriptor;
  private static GeneratedMessage.FieldAccessorTable internal_static_jalsalix_Talk_fieldAccessorTable;

  static
  {
    // Serialized file descriptor of push.proto
    String[] descriptorData = {"\n\npush.proto\u0012\tpushproto\"\u0086\u0003\n\u0004Talk\u0012%\n\u0004Type\u0018\u0001 \u0002(\u000e2\u0017.pushproto.Talk.ProType\u0012\u0010\n\bClientid\u0018\u0002 \u0001(\t\u0012\r\n\u0005Msgid\u0018\u0003 \u0001(\u0006\u0012\u0010\n\bAckmsgid\u0018\u0004 \u0001(\u0006\u0012\r\n\u0004Auth\u0018\u00e9\u0007 \u0001(\t\u0012\u000e\n\u0005Appid\u0018\u00ea\u0007 \u0001(\t\u0012\u0012\n\tInstallid\u0018\u00eb\u0007 \u0001(\t\u0012\u0013\n\nClienttype\u0018\u00ec\u0007 \u0001(\t\u0012\u0012\n\tClientver\u0018\u00ed\u0007 \u0001(\t\u0012\u0010\n\u0007Nettype\u0018\u00ee\u0007 \u0001(\t\u0012\u0010\n\u0007Ziptype\u0018\u00dc\u000b \u0001(\u0005\u0012\u0011\n\bDatatype\u0018\u00dd\u000b \u0001(\u0005\u0012\u0011\n\bBussdata\u0018\u00de\u000b \u0001(\f\u0012\u0010\n\u0007Extdata\u0018\u00d0\u000f \u0001(\f\"l\n\u0007ProType\u0012\u0007\n\u0003SYN\u0010\u0001\u0012\n\n\u0006SYNACK\u0010\u0002\u0012\t\n\u0005RESET\u0010\u0003\u0012\u000b\n\u0007REROUTE\u0010\u0004\u0012\t\n\u0005HEART\u0010\u0005\u0012\u0007\n\u0003ACK\u0010\u0006\u0012\r\n\tBUSSINESS\u0010\u0007\u0012\u0007\n",
        "\u0003ERR\u0010d\u0012\b\n\u0004ECHO\u0010e"};
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
    {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor paramFileDescriptor)
      {
        Push.setDescriptor(paramFileDescriptor);
        Push.setTalkDescriptor(Push.getDescriptor().getMessageTypes().get(0));
        Push.setTalkFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(Push.getTalkDescriptor(),
            new String[] { "Type", "Clientid", "Msgid", "Ackmsgid", "Auth", "Appid", "Installid",
            "Clienttype", "Clientver", "Nettype", "Ziptype", "Datatype", "Bussdata", "Extdata" }));
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
  }

  private Push()
  {
  }

  public static void registerAllExtensions(ExtensionRegistry paramExtensionRegistry)
  {
  }

  public static Descriptors.FileDescriptor getDescriptor()
  {
    return descriptor;
  }

  static Descriptors.Descriptor getTalkDescriptor()
  {
    return internal_static_jalsalix_Talk_descriptor;
  }

  static GeneratedMessage.FieldAccessorTable getTalkFieldAccessorTable()
  {
    return internal_static_jalsalix_Talk_fieldAccessorTable;
  }

  static void setDescriptor(Descriptors.FileDescriptor paramFileDescriptor)
  {
    descriptor = paramFileDescriptor;
  }

  static void setTalkDescriptor(Descriptors.Descriptor paramDescriptor)
  {
    internal_static_jalsalix_Talk_descriptor = paramDescriptor;
  }

  static void setTalkFieldAccessorTable(GeneratedMessage.FieldAccessorTable paramFieldAccessorTable)
  {
    internal_static_jalsalix_Talk_fieldAccessorTable = paramFieldAccessorTable;
  }

  public static final class Talk extends GeneratedMessage
    implements Push.TalkOrBuilder
  {
    public static final int ACKMSGID_FIELD_NUMBER = 4;
    public static final int APPID_FIELD_NUMBER = 1002;
    public static final int AUTH_FIELD_NUMBER = 1001;
    public static final int BUSSDATA_FIELD_NUMBER = 1502;
    public static final int CLIENTID_FIELD_NUMBER = 2;
    public static final int CLIENTTYPE_FIELD_NUMBER = 1004;
    public static final int CLIENTVER_FIELD_NUMBER = 1005;
    public static final int DATATYPE_FIELD_NUMBER = 1501;
    public static final int EXTDATA_FIELD_NUMBER = 2000;
    public static final int INSTALLID_FIELD_NUMBER = 1003;
    public static final int MSGID_FIELD_NUMBER = 3;
    public static final int NETTYPE_FIELD_NUMBER = 1006;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int ZIPTYPE_FIELD_NUMBER = 1500;
    private static final long serialVersionUID = 0L;
    public static Parser<Talk> PARSER = new AbstractParser<Talk>()
    {
      public Push.Talk parsePartialFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
        throws InvalidProtocolBufferException
      {
        return new Push.Talk(paramCodedInputStream, paramExtensionRegistryLite);
      }
    };
    private static final Talk defaultInstance;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private final UnknownFieldSet unknownFields;
    private int bitField0_;
    private ByteString extdata_;
    private ByteString bussdata_;
    private int datatype_;
    private int ziptype_;
    private Object nettype_;
    private Object clientver_;
    private Object clienttype_;
    private Object installid_;
    private Object appid_;
    private Object auth_;
    private long ackmsgid_;
    private long msgid_;
    private Object clientid_;
    private ProType type_;

    static
    {
      Talk localTalk = new Talk(true);
      defaultInstance = localTalk;
      localTalk.initFields();
    }

    private Talk(GeneratedMessage.Builder<?> paramGeneratedMessageBuilder)
    {
      super(paramGeneratedMessageBuilder);
      this.unknownFields = paramGeneratedMessageBuilder.getUnknownFields();
    }

    private Talk(boolean paramBoolean)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private Talk(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      initFields();
      UnknownFieldSet.Builder localBuilder = UnknownFieldSet.newBuilder();
      int i = 0;
      try
      {
        while (i == 0)
        {
          int j = paramCodedInputStream.readTag();
          switch (j)
          {
          case 0:
            i = 1;
            break;
          case 8:
          {
            int k = paramCodedInputStream.readEnum();
            Push.Talk.ProType localProType = Push.Talk.ProType.valueOf(k);
            // Unknown enum numbers are kept as unknown fields
            if (localProType == null)
            {
              localBuilder.mergeVarintField(1, k);
            }
            else
            {
              this.bitField0_ = (0x1 | this.bitField0_);
              this.type_ = localProType;
            }
            break;
          }
          case 18:
            this.bitField0_ |= 2;
            this.clientid_ = paramCodedInputStream.readBytes();
            break;
          case 25:
            this.bitField0_ |= 4;
            this.msgid_ = paramCodedInputStream.readFixed64();
            break;
          case 33:
            this.bitField0_ |= 8;
            this.ackmsgid_ = paramCodedInputStream.readFixed64();
            break;
          case 8010:
            this.bitField0_ |= 16;
            this.auth_ = paramCodedInputStream.readBytes();
            break;
          case 8018:
            this.bitField0_ = (0x20 | this.bitField0_);
            this.appid_ = paramCodedInputStream.readBytes();
            break;
          case 8026:
            this.bitField0_ = (0x40 | this.bitField0_);
            this.installid_ = paramCodedInputStream.readBytes();
            break;
          case 8034:
            this.bitField0_ = (0x80 | this.bitField0_);
            this.clienttype_ = paramCodedInputStream.readBytes();
            break;
          case 8042:
            this.bitField0_ = (0x100 | this.bitField0_);
            this.clientver_ = paramCodedInputStream.readBytes();
            break;
          case 8050:
            this.bitField0_ = (0x200 | this.bitField0_);
            this.nettype_ = paramCodedInputStream.readBytes();
            break;
          case 12000:
            this.bitField0_ = (0x400 | this.bitField0_);
            this.ziptype_ = paramCodedInputStream.readInt32();
            break;
          case 12008:
            this.bitField0_ = (0x800 | this.bitField0_);
            this.datatype_ = paramCodedInputStream.readInt32();
            break;
          case 12018:
            this.bitField0_ = (0x1000 | this.bitField0_);
            this.bussdata_ = paramCodedInputStream.readBytes();
            break;
          case 16002:
            this.bitField0_ = (0x2000 | this.bitField0_);
            this.extdata_ = paramCodedInputStream.readBytes();
            break;
          default:
            if (!parseUnknownField(paramCodedInputStream, localBuilder, paramExtensionRegistryLite, j))
              i = 1;
            break;
          }
        }
      }
      catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
      {
        throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
      }
      catch (IOException localIOException)
      {
        throw new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        this.unknownFields = localBuilder.build();
        makeExtensionsImmutable();
      }
    }

    public static Talk getDefaultInstance()
    {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return Push.getTalkDescriptor();
    }

    private void initFields()
    {
      this.type_ = Push.Talk.ProType.SYN;
      this.clientid_ = "";
      this.msgid_ = 0L;
      this.ackmsgid_ = 0L;
      this.auth_ = "";
      this.appid_ = "";
      this.installid_ = "";
      this.clienttype_ = "";
      this.clientver_ = "";
      this.nettype_ = "";
      this.ziptype_ = 0;
      this.datatype_ = 0;
      this.bussdata_ = ByteString.EMPTY;
      this.extdata_ = ByteString.EMPTY;
    }

    public static Builder newBuilder()
    {
      return Builder.create();
    }

    public static Builder newBuilder(Talk paramTalk)
    {
      return newBuilder().mergeFrom(paramTalk);
    }

    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    public Builder newBuilderForType()
    {
      return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessage.BuilderParent paramBuilderParent)
    {
      return new Builder(paramBuilderParent);
    }

    public static Talk parseDelimitedFrom(InputStream paramInputStream)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(paramInputStream);
    }

    public static Talk parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(paramInputStream, paramExtensionRegistryLite);
    }

    public static Talk parseFrom(ByteString paramByteString)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(paramByteString);
    }

    public static Talk parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(paramByteString, paramExtensionRegistryLite);
    }

    public static Talk parseFrom(CodedInputStream paramCodedInputStream)
      throws IOException
    {
      return PARSER.parseFrom(paramCodedInputStream);
    }

    public static Talk parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return PARSER.parseFrom(paramCodedInputStream, paramExtensionRegistryLite);
    }

    public static Talk parseFrom(InputStream paramInputStream)
      throws IOException
    {
      return PARSER.parseFrom(paramInputStream);
    }

    public static Talk parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return PARSER.parseFrom(paramInputStream, paramExtensionRegistryLite);
    }

    public static Talk parseFrom(byte[] paramArrayOfByte)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(paramArrayOfByte);
    }

    public static Talk parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(paramArrayOfByte, paramExtensionRegistryLite);
    }

    public long getAckmsgid()
    {
      return this.ackmsgid_;
    }

    public String getAppid()
    {
      Object localObject1 = this.appid_;
      if ((localObject1 instanceof String))
        return (String)localObject1;
      ByteString localByteString = (ByteString)localObject1;
      String str = localByteString.toStringUtf8();
      if (localByteString.isValidUtf8())
        this.appid_ = str;
      return str;
    }

    public ByteString getAppidBytes()
    {
      Object localObject = this.appid_;
      if ((localObject instanceof String))
      {
        ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
        this.appid_ = localByteString;
        localObject = localByteString;
      }
      return (ByteString)localObject;
    }

    public String getAuth()
    {
      Object localObject1 = this.auth_;
      if ((localObject1 instanceof String))
        return (String)localObject1;
      ByteString localByteString = (ByteString)localObject1;
      String str = localByteString.toStringUtf8();
      if (localByteString.isValidUtf8())
        this.auth_ = str;
      return str;
    }

    public ByteString getAuthBytes()
    {
      Object localObject = this.auth_;
      if ((localObject instanceof String))
      {
        ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
        this.auth_ = localByteString;
        localObject = localByteString;
      }
      return (ByteString)localObject;
    }

    public ByteString getBussdata()
    {
      return this.bussdata_;
    }

    public String getClientid()
    {
      Object localObject1 = this.clientid_;
      if ((localObject1 instanceof String))
        return (String)localObject1;
      ByteString localByteString = (ByteString)localObject1;
      String str = localByteString.toStringUtf8();
      if (localByteString.isValidUtf8())
        this.clientid_ = str;
      return str;
    }

    public ByteString getClientidBytes()
    {
      Object localObject = this.clientid_;
      if ((localObject instanceof String))
      {
        ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
        this.clientid_ = localByteString;
        localObject = localByteString;
      }
      return (ByteString)localObject;
    }

    public String getClienttype()
    {
      Object localObject1 = this.clienttype_;
      if ((localObject1 instanceof String))
        return (String)localObject1;
      ByteString localByteString = (ByteString)localObject1;
      String str = localByteString.toStringUtf8();
      if (localByteString.isValidUtf8())
        this.clienttype_ = str;
      return str;
    }

    public ByteString getClienttypeBytes()
    {
      Object localObject = this.clienttype_;
      if ((localObject instanceof String))
      {
        ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
        this.clienttype_ = localByteString;
        localObject = localByteString;
      }
      return (ByteString)localObject;
    }

    public String getClientver()
    {
      Object localObject1 = this.clientver_;
      if ((localObject1 instanceof String))
        return (String)localObject1;
      ByteString localByteString = (ByteString)localObject1;
      String str = localByteString.toStringUtf8();
      if (localByteString.isValidUtf8())
        this.clientver_ = str;
      return str;
    }

    public ByteString getClientverBytes()
    {
      Object localObject = this.clientver_;
      if ((localObject instanceof String))
      {
        ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
        this.clientver_ = localByteString;
        localObject = localByteString;
      }
      return (ByteString)localObject;
    }

    public int getDatatype()
    {
      return this.datatype_;
    }

    public Talk getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    public ByteString getExtdata()
    {
      return this.extdata_;
    }

    public String getInstallid()
    {
      Object localObject1 = this.installid_;
      if ((localObject1 instanceof String))
        return (String)localObject1;
      ByteString localByteString = (ByteString)localObject1;
      String str = localByteString.toStringUtf8();
      if (localByteString.isValidUtf8())
        this.installid_ = str;
      return str;
    }

    public ByteString getInstallidBytes()
    {
      Object localObject = this.installid_;
      if ((localObject instanceof String))
      {
        ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
        this.installid_ = localByteString;
        localObject = localByteString;
      }
      return (ByteString)localObject;
    }

    public long getMsgid()
    {
      return this.msgid_;
    }

    public String getNettype()
    {
      Object localObject1 = this.nettype_;
      if ((localObject1 instanceof String))
        return (String)localObject1;
      ByteString localByteString = (ByteString)localObject1;
      String str = localByteString.toStringUtf8();
      if (localByteString.isValidUtf8())
        this.nettype_ = str;
      return str;
    }

    public ByteString getNettypeBytes()
    {
      Object localObject = this.nettype_;
      if ((localObject instanceof String))
      {
        ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
        this.nettype_ = localByteString;
        localObject = localByteString;
      }
      return (ByteString)localObject;
    }

    public Parser<Talk> getParserForType()
    {
      return PARSER;
    }

    public int getSerializedSize()
    {
      int j = this.memoizedSerializedSize;
      if (j != -1)
        return j;
      int i = 0;
      if ((0x1 & this.bitField0_) == 1)
        i = CodedOutputStream.computeEnumSize(1, this.type_.getNumber());
      if ((0x2 & this.bitField0_) == 2)
        i += CodedOutputStream.computeBytesSize(2, getClientidBytes());
      if ((0x4 & this.bitField0_) == 4)
        i += CodedOutputStream.computeFixed64Size(3, this.msgid_);
      if ((0x8 & this.bitField0_) == 8)
        i += CodedOutputStream.computeFixed64Size(4, this.ackmsgid_);
      if ((0x10 & this.bitField0_) == 16)
        i += CodedOutputStream.computeBytesSize(1001, getAuthBytes());
      if ((0x20 & this.bitField0_) == 32)
        i += CodedOutputStream.computeBytesSize(1002, getAppidBytes());
      if ((0x40 & this.bitField0_) == 64)
        i += CodedOutputStream.computeBytesSize(1003, getInstallidBytes());
      if ((0x80 & this.bitField0_) == 128)
        i += CodedOutputStream.computeBytesSize(1004, getClienttypeBytes());
      if ((0x100 & this.bitField0_) == 256)
        i += CodedOutputStream.computeBytesSize(1005, getClientverBytes());
      if ((0x200 & this.bitField0_) == 512)
        i += CodedOutputStream.computeBytesSize(1006, getNettypeBytes());
      if ((0x400 & this.bitField0_) == 1024)
        i += CodedOutputStream.computeInt32Size(1500, this.ziptype_);
      if ((0x800 & this.bitField0_) == 2048)
        i += CodedOutputStream.computeInt32Size(1501, this.datatype_);
      if ((0x1000 & this.bitField0_) == 4096)
        i += CodedOutputStream.computeBytesSize(1502, this.bussdata_);
      if ((0x2000 & this.bitField0_) == 8192)
        i += CodedOutputStream.computeBytesSize(2000, this.extdata_);
      j = i + getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = j;
      return j;
    }

    public ProType getType()
    {
      return this.type_;
    }

    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }

    public int getZiptype()
    {
      return this.ziptype_;
    }

    public boolean hasAckmsgid()
    {
      return (0x8 & this.bitField0_) == 8;
    }

    public boolean hasAppid()
    {
      return (0x20 & this.bitField0_) == 32;
    }

    public boolean hasAuth()
    {
      return (0x10 & this.bitField0_) == 16;
    }

    public boolean hasBussdata()
    {
      return (0x1000 & this.bitField0_) == 4096;
    }

    public boolean hasClientid()
    {
      return (0x2 & this.bitField0_) == 2;
    }

    public boolean hasClienttype()
    {
      return (0x80 & this.bitField0_) == 128;
    }

    public boolean hasClientver()
    {
      return (0x100 & this.bitField0_) == 256;
    }

    public boolean hasDatatype()
    {
      return (0x800 & this.bitField0_) == 2048;
    }

    public boolean hasExtdata()
    {
      return (0x2000 & this.bitField0_) == 8192;
    }

    public boolean hasInstallid()
    {
      return (0x40 & this.bitField0_) == 64;
    }

    public boolean hasMsgid()
    {
      return (0x4 & this.bitField0_) == 4;
    }

    public boolean hasNettype()
    {
      return (0x200 & this.bitField0_) == 512;
    }

    public boolean hasType()
    {
      return (0x1 & this.bitField0_) == 1;
    }

    public boolean hasZiptype()
    {
      return (0x400 & this.bitField0_) == 1024;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return Push.getTalkFieldAccessorTable().ensureFieldAccessorsInitialized(Talk.class, Builder.class);
    }

    public final boolean isInitialized()
    {
      byte i = this.memoizedIsInitialized;
      if (i != -1)
        return i == 1;
      if (!hasType())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }

    protected Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }

    public void writeTo(CodedOutputStream paramCodedOutputStream)
      throws IOException
    {
      getSerializedSize();
      if ((0x1 & this.bitField0_) == 1)
        paramCodedOutputStream.writeEnum(1, this.type_.getNumber());
      if ((0x2 & this.bitField0_) == 2)
        paramCodedOutputStream.writeBytes(2, getClientidBytes());
      if ((0x4 & this.bitField0_) == 4)
        paramCodedOutputStream.writeFixed64(3, this.msgid_);
      if ((0x8 & this.bitField0_) == 8)
        paramCodedOutputStream.writeFixed64(4, this.ackmsgid_);
      if ((0x10 & this.bitField0_) == 16)
        paramCodedOutputStream.writeBytes(1001, getAuthBytes());
      if ((0x20 & this.bitField0_) == 32)
        paramCodedOutputStream.writeBytes(1002, getAppidBytes());
      if ((0x40 & this.bitField0_) == 64)
        paramCodedOutputStream.writeBytes(1003, getInstallidBytes());
      if ((0x80 & this.bitField0_) == 128)
        paramCodedOutputStream.writeBytes(1004, getClienttypeBytes());
      if ((0x100 & this.bitField0_) == 256)
        paramCodedOutputStream.writeBytes(1005, getClientverBytes());
      if ((0x200 & this.bitField0_) == 512)
        paramCodedOutputStream.writeBytes(1006, getNettypeBytes());
      if ((0x400 & this.bitField0_) == 1024)
        paramCodedOutputStream.writeInt32(1500, this.ziptype_);
      if ((0x800 & this.bitField0_) == 2048)
        paramCodedOutputStream.writeInt32(1501, this.datatype_);
      if ((0x1000 & this.bitField0_) == 4096)
        paramCodedOutputStream.writeBytes(1502, this.bussdata_);
      if ((0x2000 & this.bitField0_) == 8192)
        paramCodedOutputStream.writeBytes(2000, this.extdata_);
      getUnknownFields().writeTo(paramCodedOutputStream);
    }

    public static enum ProType
      implements ProtocolMessageEnum
    {
      SYN(0, 1),
      SYNACK(1, 2),
      RESET(2, 3),
      REROUTE(3, 4),
      HEART(4, 5),
      ACK(5, 6),
      BUSSINESS(6, 7),
      ERR(7, 100),
      ECHO(8, 101);

      public static final int ACK_VALUE = 6;
      public static final int BUSSINESS_VALUE = 7;
      public static final int ECHO_VALUE = 101;
      public static final int ERR_VALUE = 100;
      public static final int HEART_VALUE = 5;
      public static final int REROUTE_VALUE = 4;
      public static final int RESET_VALUE = 3;
      public static final int SYNACK_VALUE = 2;
      public static final int SYN_VALUE = 1;
      private static final ProType[] VALUES = values();
      private static Internal.EnumLiteMap<ProType> internalValueMap = new Internal.EnumLiteMap<ProType>()
      {
        public Push.Talk.ProType findValueByNumber(int paramAnonymousInt)
        {
          return Push.Talk.ProType.valueOf(paramAnonymousInt);
        }
      };
      private final int index;
      private final int value;

      private ProType(int paramInt1, int paramInt2)
      {
        this.index = paramInt1;
        this.value = paramInt2;
      }

      public static final Descriptors.EnumDescriptor getDescriptor()
      {
        return Push.Talk.getDescriptor().getEnumTypes().get(0);
      }

      public static Internal.EnumLiteMap<ProType> internalGetValueMap()
      {
        return internalValueMap;
      }

      public static ProType valueOf(int paramInt)
      {
        switch (paramInt)
        {
        case 1:
          return SYN;
        case 2:
          return SYNACK;
        case 3:
          return RESET;
        case 4:
          return REROUTE;
        case 5:
          return HEART;
        case 6:
          return ACK;
        case 7:
          return BUSSINESS;
        case 100:
          return ERR;
        case 101:
          return ECHO;
        default:
          return null;
        }
      }

      public static ProType valueOf(Descriptors.EnumValueDescriptor paramEnumValueDescriptor)
      {
        if (paramEnumValueDescriptor.getType() != getDescriptor())
          throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        return VALUES[paramEnumValueDescriptor.getIndex()];
      }

      public final Descriptors.EnumDescriptor getDescriptorForType()
      {
        return getDescriptor();
      }

      public final int getNumber()
      {
        return this.value;
      }

      public final Descriptors.EnumValueDescriptor getValueDescriptor()
      {
        return getDescriptor().getValues().get(this.index);
      }
    }

    public static final class Builder extends GeneratedMessage.Builder<Builder>
      implements Push.TalkOrBuilder
    {
      private long ackmsgid_;
      private int bitField0_;
      private ByteString bussdata_ = ByteString.EMPTY;
      private int datatype_;
      private long msgid_;
      private ByteString extdata_ = ByteString.EMPTY;

      private Object nettype_ = "";
      private Object clientid_ = "";
      private Object auth_ = "";
      private Object appid_ = "";
      private Object installid_ = "";
      private Object clienttype_ = "";
      private Object clientver_ = "";
      private Push.Talk.ProType type_ = Push.Talk.ProType.SYN;
      private int ziptype_;

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent paramBuilderParent)
      {
        super(paramBuilderParent);
        maybeForceBuilderInitialization();
      }

      private static Builder create()
      {
        return new Builder();
      }

      public static final Descriptors.Descriptor getDescriptor()
      {
        return Push.getTalkDescriptor();
      }

      private void maybeForceBuilderInitialization()
      {
        boolean bool = GeneratedMessage.alwaysUseFieldBuilders;
      }

      public Push.Talk build()
      {
        Push.Talk localTalk = buildPartial();
        if (!localTalk.isInitialized())
          throw newUninitializedMessageException(localTalk);
        return localTalk;
      }

      public Push.Talk buildPartial()
      {
        Push.Talk localTalk = new Push.Talk(this);
        int i = this.bitField0_;
        int j = 0;
        if ((i & 0x1) == 1)
          j = 0x0 | 0x1;
        localTalk.type_ = this.type_;
        if ((i & 0x2) == 2)
          j |= 2;
        localTalk.clientid_ = this.clientid_;
        if ((i & 0x4) == 4)
          j |= 4;
        localTalk.msgid_ = this.msgid_;
        if ((i & 0x8) == 8)
          j |= 8;
        localTalk.ackmsgid_ = this.ackmsgid_;
        if ((i & 0x10) == 16)
          j |= 16;
        localTalk.auth_ = this.auth_;
        if ((i & 0x20) == 32)
          j |= 32;
        localTalk.appid_ = this.appid_;
        if ((i & 0x40) == 64)
          j |= 64;
        localTalk.installid_ = this.installid_;
        if ((i & 0x80) == 128)
          j |= 128;
        localTalk.clienttype_ = this.clienttype_;
        if ((i & 0x100) == 256)
          j |= 256;
        localTalk.clientver_ = this.clientver_;
        if ((i & 0x200) == 512)
          j |= 512;
        localTalk.nettype_ = this.nettype_;
        if ((i & 0x400) == 1024)
          j |= 1024;
        localTalk.ziptype_ = this.ziptype_;
        if ((i & 0x800) == 2048)
          j |= 2048;
        localTalk.datatype_ = this.datatype_;
        if ((i & 0x1000) == 4096)
          j |= 4096;
        localTalk.bussdata_ = this.bussdata_;
        if ((i & 0x2000) == 8192)
          j |= 8192;
        localTalk.extdata_ = this.extdata_;
        localTalk.bitField0_ = j;
        onBuilt();
        return localTalk;
      }

      public Builder clear()
      {
        super.clear();
        this.type_ = Push.Talk.ProType.SYN;
        this.bitField0_ = (0xFFFFFFFE & this.bitField0_);
        this.clientid_ = "";
        this.bitField0_ = (0xFFFFFFFD & this.bitField0_);
        this.msgid_ = 0L;
        this.bitField0_ = (0xFFFFFFFB & this.bitField0_);
        this.ackmsgid_ = 0L;
        this.bitField0_ = (0xFFFFFFF7 & this.bitField0_);
        this.auth_ = "";
        this.bitField0_ = (0xFFFFFFEF & this.bitField0_);
        this.appid_ = "";
        this.bitField0_ = (0xFFFFFFDF & this.bitField0_);
        this.installid_ = "";
        this.bitField0_ = (0xFFFFFFBF & this.bitField0_);
        this.clienttype_ = "";
        this.bitField0_ = (0xFFFFFF7F & this.bitField0_);
        this.clientver_ = "";
        this.bitField0_ = (0xFFFFFEFF & this.bitField0_);
        this.nettype_ = "";
        this.bitField0_ = (0xFFFFFDFF & this.bitField0_);
        this.ziptype_ = 0;
        this.bitField0_ = (0xFFFFFBFF & this.bitField0_);
        this.datatype_ = 0;
        this.bitField0_ = (0xFFFFF7FF & this.bitField0_);
        this.bussdata_ = ByteString.EMPTY;
        this.bitField0_ = (0xFFFFEFFF & this.bitField0_);
        this.extdata_ = ByteString.EMPTY;
        this.bitField0_ = (0xFFFFDFFF & this.bitField0_);
        return this;
      }

      public Builder clearAckmsgid()
      {
        this.bitField0_ = (0xFFFFFFF7 & this.bitField0_);
        this.ackmsgid_ = 0L;
        onChanged();
        return this;
      }

      public Builder clearAppid()
      {
        this.bitField0_ = (0xFFFFFFDF & this.bitField0_);
        this.appid_ = Push.Talk.getDefaultInstance().getAppid();
        onChanged();
        return this;
      }

      public Builder clearAuth()
      {
        this.bitField0_ = (0xFFFFFFEF & this.bitField0_);
        this.auth_ = Push.Talk.getDefaultInstance().getAuth();
        onChanged();
        return this;
      }

      public Builder clearBussdata()
      {
        this.bitField0_ = (0xFFFFEFFF & this.bitField0_);
        this.bussdata_ = Push.Talk.getDefaultInstance().getBussdata();
        onChanged();
        return this;
      }

      public Builder clearClientid()
      {
        this.bitField0_ = (0xFFFFFFFD & this.bitField0_);
        this.clientid_ = Push.Talk.getDefaultInstance().getClientid();
        onChanged();
        return this;
      }

      public Builder clearClienttype()
      {
        this.bitField0_ = (0xFFFFFF7F & this.bitField0_);
        this.clienttype_ = Push.Talk.getDefaultInstance().getClienttype();
        onChanged();
        return this;
      }

      public Builder clearClientver()
      {
        this.bitField0_ = (0xFFFFFEFF & this.bitField0_);
        this.clientver_ = Push.Talk.getDefaultInstance().getClientver();
        onChanged();
        return this;
      }

      public Builder clearDatatype()
      {
        this.bitField0_ = (0xFFFFF7FF & this.bitField0_);
        this.datatype_ = 0;
        onChanged();
        return this;
      }

      public Builder clearExtdata()
      {
        this.bitField0_ = (0xFFFFDFFF & this.bitField0_);
        this.extdata_ = Push.Talk.getDefaultInstance().getExtdata();
        onChanged();
        return this;
      }

      public Builder clearInstallid()
      {
        this.bitField0_ = (0xFFFFFFBF & this.bitField0_);
        this.installid_ = Push.Talk.getDefaultInstance().getInstallid();
        onChanged();
        return this;
      }

      public Builder clearMsgid()
      {
        this.bitField0_ = (0xFFFFFFFB & this.bitField0_);
        this.msgid_ = 0L;
        onChanged();
        return this;
      }

      public Builder clearNettype()
      {
        this.bitField0_ = (0xFFFFFDFF & this.bitField0_);
        this.nettype_ = Push.Talk.getDefaultInstance().getNettype();
        onChanged();
        return this;
      }

      public Builder clearType()
      {
        this.bitField0_ = (0xFFFFFFFE & this.bitField0_);
        this.type_ = Push.Talk.ProType.SYN;
        onChanged();
        return this;
      }

      public Builder clearZiptype()
      {
        this.bitField0_ = (0xFFFFFBFF & this.bitField0_);
        this.ziptype_ = 0;
        onChanged();
        return this;
      }

      public Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      public long getAckmsgid()
      {
        return this.ackmsgid_;
      }

      public String getAppid()
      {
        Object localObject = this.appid_;
        if (!(localObject instanceof String))
        {
          String str = ((ByteString)localObject).toStringUtf8();
          this.appid_ = str;
          return str;
        }
        return (String)localObject;
      }

      public ByteString getAppidBytes()
      {
        Object localObject = this.appid_;
        if ((localObject instanceof String))
        {
          ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
          this.appid_ = localByteString;
          localObject = localByteString;
        }
        return (ByteString)localObject;
      }

      public String getAuth()
      {
        Object localObject = this.auth_;
        if (!(localObject instanceof String))
        {
          String str = ((ByteString)localObject).toStringUtf8();
          this.auth_ = str;
          return str;
        }
        return (String)localObject;
      }

      public ByteString getAuthBytes()
      {
        Object localObject = this.auth_;
        if ((localObject instanceof String))
        {
          ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
          this.auth_ = localByteString;
          localObject = localByteString;
        }
        return (ByteString)localObject;
      }

      public ByteString getBussdata()
      {
        return this.bussdata_;
      }

      public String getClientid()
      {
        Object localObject = this.clientid_;
        if (!(localObject instanceof String))
        {
          String str = ((ByteString)localObject).toStringUtf8();
          this.clientid_ = str;
          return str;
        }
        return (String)localObject;
      }

      public ByteString getClientidBytes()
      {
        Object localObject = this.clientid_;
        if ((localObject instanceof String))
        {
          ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
          this.clientid_ = localByteString;
          localObject = localByteString;
        }
        return (ByteString)localObject;
      }

      public String getClienttype()
      {
        Object localObject = this.clienttype_;
        if (!(localObject instanceof String))
        {
          String str = ((ByteString)localObject).toStringUtf8();
          this.clienttype_ = str;
          return str;
        }
        return (String)localObject;
      }

      public ByteString getClienttypeBytes()
      {
        Object localObject = this.clienttype_;
        if ((localObject instanceof String))
        {
          ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
          this.clienttype_ = localByteString;
          localObject = localByteString;
        }
        return (ByteString)localObject;
      }

      public String getClientver()
      {
        Object localObject = this.clientver_;
        if (!(localObject instanceof String))
        {
          String str = ((ByteString)localObject).toStringUtf8();
          this.clientver_ = str;
          return str;
        }
        return (String)localObject;
      }

      public ByteString getClientverBytes()
      {
        Object localObject = this.clientver_;
        if ((localObject instanceof String))
        {
          ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
          this.clientver_ = localByteString;
          localObject = localByteString;
        }
        return (ByteString)localObject;
      }

      public int getDatatype()
      {
        return this.datatype_;
      }

      public Push.Talk getDefaultInstanceForType()
      {
        return Push.Talk.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType()
      {
        return Push.getTalkDescriptor();
      }

      public ByteString getExtdata()
      {
        return this.extdata_;
      }

      public String getInstallid()
      {
        Object localObject = this.installid_;
        if (!(localObject instanceof String))
        {
          String str = ((ByteString)localObject).toStringUtf8();
          this.installid_ = str;
          return str;
        }
        return (String)localObject;
      }

      public ByteString getInstallidBytes()
      {
        Object localObject = this.installid_;
        if ((localObject instanceof String))
        {
          ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
          this.installid_ = localByteString;
          localObject = localByteString;
        }
        return (ByteString)localObject;
      }

      public long getMsgid()
      {
        return this.msgid_;
      }

      public String getNettype()
      {
        Object localObject = this.nettype_;
        if (!(localObject instanceof String))
        {
          String str = ((ByteString)localObject).toStringUtf8();
          this.nettype_ = str;
          return str;
        }
        return (String)localObject;
      }

      public ByteString getNettypeBytes()
      {
        Object localObject = this.nettype_;
        if ((localObject instanceof String))
        {
          ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
          this.nettype_ = localByteString;
          localObject = localByteString;
        }
        return (ByteString)localObject;
      }

      public Push.Talk.ProType getType()
      {
        return this.type_;
      }

      public int getZiptype()
      {
        return this.ziptype_;
      }

      public boolean hasAckmsgid()
      {
        return (0x8 & this.bitField0_) == 8;
      }

      public boolean hasAppid()
      {
        return (0x20 & this.bitField0_) == 32;
      }

      public boolean hasAuth()
      {
        return (0x10 & this.bitField0_) == 16;
      }

      public boolean hasBussdata()
      {
        return (0x1000 & this.bitField0_) == 4096;
      }

      public boolean hasClientid()
      {
        return (0x2 & this.bitField0_) == 2;
      }

      public boolean hasClienttype()
      {
        return (0x80 & this.bitField0_) == 128;
      }

      public boolean hasClientver()
      {
        return (0x100 & this.bitField0_) == 256;
      }

      public boolean hasDatatype()
      {
        return (0x800 & this.bitField0_) == 2048;
      }

      public boolean hasExtdata()
      {
        return (0x2000 & this.bitField0_) == 8192;
      }

      public boolean hasInstallid()
      {
        return (0x40 & this.bitField0_) == 64;
      }

      public boolean hasMsgid()
      {
        return (0x4 & this.bitField0_) == 4;
      }

      public boolean hasNettype()
      {
        return (0x200 & this.bitField0_) == 512;
      }

      public boolean hasType()
      {
        return (0x1 & this.bitField0_) == 1;
      }

      public boolean hasZiptype()
      {
        return (0x400 & this.bitField0_) == 1024;
      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return Push.getTalkFieldAccessorTable().ensureFieldAccessorsInitialized(Push.Talk.class, Builder.class);
      }

      public final boolean isInitialized()
      {
        if (!hasType())
          return false;
        return true;
      }

      public Builder mergeFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
        throws IOException
      {
        Push.Talk localTalk = null;
        try
        {
          localTalk = Push.Talk.PARSER.parsePartialFrom(paramCodedInputStream, paramExtensionRegistryLite);
        }
        catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
        {
          // Keep whatever was parsed before the error
          localTalk = (Push.Talk)localInvalidProtocolBufferException.getUnfinishedMessage();
          throw localInvalidProtocolBufferException;
        }
        finally
        {
          if (localTalk != null)
            mergeFrom(localTalk);
        }
        return this;
      }

      public Builder mergeFrom(Message paramMessage)
      {
        if ((paramMessage instanceof Push.Talk))
          return mergeFrom((Push.Talk)paramMessage);
        super.mergeFrom(paramMessage);
        return this;
      }

      public Builder mergeFrom(Push.Talk paramTalk)
      {
        if (paramTalk == Push.Talk.getDefaultInstance())
          return this;
        if (paramTalk.hasType())
          setType(paramTalk.getType());
        if (paramTalk.hasClientid())
        {
          this.bitField0_ = (0x2 | this.bitField0_);
          this.clientid_ = paramTalk.clientid_;
          onChanged();
        }
        if (paramTalk.hasMsgid())
          setMsgid(paramTalk.getMsgid());
        if (paramTalk.hasAckmsgid())
          setAckmsgid(paramTalk.getAckmsgid());
        if (paramTalk.hasAuth())
        {
          this.bitField0_ = (0x10 | this.bitField0_);
          this.auth_ = paramTalk.auth_;
          onChanged();
        }
        if (paramTalk.hasAppid())
        {
          this.bitField0_ = (0x20 | this.bitField0_);
          this.appid_ = paramTalk.appid_;
          onChanged();
        }
        if (paramTalk.hasInstallid())
        {
          this.bitField0_ = (0x40 | this.bitField0_);
          this.installid_ = paramTalk.installid_;
          onChanged();
        }
        if (paramTalk.hasClienttype())
        {
          this.bitField0_ = (0x80 | this.bitField0_);
          this.clienttype_ = paramTalk.clienttype_;
          onChanged();
        }
        if (paramTalk.hasClientver())
        {
          this.bitField0_ = (0x100 | this.bitField0_);
          this.clientver_ = paramTalk.clientver_;
          onChanged();
        }
        if (paramTalk.hasNettype())
        {
          this.bitField0_ = (0x200 | this.bitField0_);
          this.nettype_ = paramTalk.nettype_;
          onChanged();
        }
        if (paramTalk.hasZiptype())
          setZiptype(paramTalk.getZiptype());
        if (paramTalk.hasDatatype())
          setDatatype(paramTalk.getDatatype());
        if (paramTalk.hasBussdata())
          setBussdata(paramTalk.getBussdata());
        if (paramTalk.hasExtdata())
          setExtdata(paramTalk.getExtdata());
        mergeUnknownFields(paramTalk.getUnknownFields());
        return this;
      }

      public Builder setAckmsgid(long paramLong)
      {
        this.bitField0_ = (0x8 | this.bitField0_);
        this.ackmsgid_ = paramLong;
        onChanged();
        return this;
      }

      public Builder setAppid(String paramString)
      {
        if (paramString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x20 | this.bitField0_);
        this.appid_ = paramString;
        onChanged();
        return this;
      }

      public Builder setAppidBytes(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x20 | this.bitField0_);
        this.appid_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setAuth(String paramString)
      {
        if (paramString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x10 | this.bitField0_);
        this.auth_ = paramString;
        onChanged();
        return this;
      }

      public Builder setAuthBytes(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x10 | this.bitField0_);
        this.auth_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setBussdata(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x1000 | this.bitField0_);
        this.bussdata_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setClientid(String paramString)
      {
        if (paramString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x2 | this.bitField0_);
        this.clientid_ = paramString;
        onChanged();
        return this;
      }

      public Builder setClientidBytes(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x2 | this.bitField0_);
        this.clientid_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setClienttype(String paramString)
      {
        if (paramString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x80 | this.bitField0_);
        this.clienttype_ = paramString;
        onChanged();
        return this;
      }

      public Builder setClienttypeBytes(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x80 | this.bitField0_);
        this.clienttype_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setClientver(String paramString)
      {
        if (paramString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x100 | this.bitField0_);
        this.clientver_ = paramString;
        onChanged();
        return this;
      }

      public Builder setClientverBytes(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x100 | this.bitField0_);
        this.clientver_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setDatatype(int paramInt)
      {
        this.bitField0_ = (0x800 | this.bitField0_);
        this.datatype_ = paramInt;
        onChanged();
        return this;
      }

      public Builder setExtdata(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x2000 | this.bitField0_);
        this.extdata_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setInstallid(String paramString)
      {
        if (paramString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x40 | this.bitField0_);
        this.installid_ = paramString;
        onChanged();
        return this;
      }

      public Builder setInstallidBytes(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x40 | this.bitField0_);
        this.installid_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setMsgid(long paramLong)
      {
        this.bitField0_ = (0x4 | this.bitField0_);
        this.msgid_ = paramLong;
        onChanged();
        return this;
      }

      public Builder setNettype(String paramString)
      {
        if (paramString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x200 | this.bitField0_);
        this.nettype_ = paramString;
        onChanged();
        return this;
      }

      public Builder setNettypeBytes(ByteString paramByteString)
      {
        if (paramByteString == null)
          throw new NullPointerException();
        this.bitField0_ = (0x200 | this.bitField0_);
        this.nettype_ = paramByteString;
        onChanged();
        return this;
      }

      public Builder setType(Push.Talk.ProType paramProType)
      {
        if (paramProType == null)
          throw new NullPointerException();
        this.bitField0_ = (0x1 | this.bitField0_);
        this.type_ = paramProType;
        onChanged();
        return this;
      }

      public Builder setZiptype(int paramInt)
      {
        this.bitField0_ = (0x400 | this.bitField0_);
        this.ziptype_ = paramInt;
        onChanged();
        return this;
      }
    }
  }

  public static abstract interface TalkOrBuilder extends MessageOrBuilder
  {
    public abstract long getAckmsgid();

    public abstract String getAppid();

    public abstract ByteString getAppidBytes();

    public abstract String getAuth();

    public abstract ByteString getAuthBytes();

    public abstract ByteString getBussdata();

    public abstract String getClientid();

    public abstract ByteString getClientidBytes();

    public abstract String getClienttype();

    public abstract ByteString getClienttypeBytes();

    public abstract String getClientver();

    public abstract ByteString getClientverBytes();

    public abstract int getDatatype();

    public abstract ByteString getExtdata();

    public abstract String getInstallid();

    public abstract ByteString getInstallidBytes();

    public abstract long getMsgid();

    public abstract String getNettype();

    public abstract ByteString getNettypeBytes();

    public abstract Push.Talk.ProType getType();

    public abstract int getZiptype();

    public abstract boolean hasAckmsgid();

    public abstract boolean hasAppid();

    public abstract boolean hasAuth();

    public abstract boolean hasBussdata();

    public abstract boolean hasClientid();

    public abstract boolean hasClienttype();

    public abstract boolean hasClientver();

    public abstract boolean hasDatatype();

    public abstract boolean hasExtdata();

    public abstract boolean hasInstallid();

    public abstract boolean hasMsgid();

    public abstract boolean hasNettype();

    public abstract boolean hasType();

    public abstract boolean hasZiptype();
  }
}
